/*
 * Closed set of network failure kinds, each an Exception carrying only its message.
 */
package com.zalvirix.android.core.network

/**
 * Sealed, so a when over its cases needs no else branch.
 */
sealed class DispatcharrError(message: String) : Exception(message) {
    class InvalidCredentials(message: String) : DispatcharrError(message)
    class Unauthorized(message: String) : DispatcharrError(message)
    class RefreshExpired(message: String) : DispatcharrError(message)
    class Transport(message: String) : DispatcharrError(message)
    class UnexpectedResponse(message: String) : DispatcharrError(message)
}
