/*
 * Restores with no e-mail, then clears the in-flight flag only after that restore call returns.
 */
package com.zalvirix.android

import androidx.compose.runtime.MutableState

suspend fun consentResultAction(
    tryRestoreAndAdvance: suspend (String?) -> Unit,
    googleSignInInFlight: MutableState<Boolean>,
) {
    tryRestoreAndAdvance(null)
    googleSignInInFlight.value = false
}
