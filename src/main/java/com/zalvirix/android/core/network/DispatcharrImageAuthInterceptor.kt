package com.zalvirix.android.core.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Synchronous OkHttp interceptor that adds a Dispatcharr API key to outgoing
 * requests.
 *
 * The request is passed through unchanged when:
 *   1. It already carries an `X-API-Key` header (callers that want a
 *      different key can still set one explicitly).
 *   2. [credentials] has no API key for the request URL.
 *
 * Otherwise both header forms are sent:
 *   - `X-API-Key: <key>`
 *   - `Authorization: ApiKey <key>`
 */
class DispatcharrImageAuthInterceptor(
    private val credentials: ActivePlaylistCredentials,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An explicit X-API-Key wins; no second key or Authorization header is added.
        if (request.header(HEADER_X_API_KEY) != null) return chain.proceed(request)

        // Lookup uses the full URL string, query included.
        val matched = credentials.apiKeyFor(request.url.toString())
        if (matched == null) return chain.proceed(request)

        // addHeader appends, so an existing Authorization header stays alongside the ApiKey one.
        val signed = request
            .newBuilder()
            .addHeader(HEADER_X_API_KEY, matched)
            .addHeader(HEADER_AUTHORIZATION, "ApiKey $matched")
            .build()
        return chain.proceed(signed)
    }

    private companion object {
        const val HEADER_X_API_KEY = "X-API-Key"
        const val HEADER_AUTHORIZATION = "Authorization"
    }
}
