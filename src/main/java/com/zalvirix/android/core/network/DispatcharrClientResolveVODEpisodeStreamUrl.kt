package com.zalvirix.android.core.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Resolves the playback URL for a VOD episode.
 *
 * Sends a single `GET /proxy/vod/episode/{uuid}[?stream_id={id}]` through
 * [DispatcharrClient.noRedirectOkHttp]. If the response is a 3xx with a `Location` header, that location is
 * returned (relative locations are prefixed with the scheme and host of [baseUrl]); otherwise the request URL
 * itself is returned.
 */
suspend fun DispatcharrClient.resolveVODEpisodeStreamUrl(
    baseUrl: String,
    episodeUuid: String,
    streamId: Int? = null,
    apiKey: String,
): String = withContext(Dispatchers.IO) {
    val cleanBase = baseUrl.trimEnd('/')
    val streamParam = streamId?.let { "?stream_id=$it" } ?: ""
    val initialUrl = "$cleanBase/proxy/vod/episode/$episodeUuid$streamParam"

    val request = Request.Builder()
        .url(initialUrl)
        .header("X-API-Key", apiKey)
        .header("Authorization", "ApiKey $apiKey")
        .header("Accept", "*/*")
        .build()

    // noRedirectOkHttp does not follow redirects, so a 3xx response is returned here as is.
    noRedirectOkHttp.newCall(request).execute().use { response ->
        val location = if (response.code in 300..399) response.header("Location") else null
        when {
            location == null -> initialUrl
            location.startsWith("http://") || location.startsWith("https://") -> location
            // Relative redirect: prefix with scheme://host taken from the base URL.
            else -> (Regex("""(https?://[^/]+)""").find(baseUrl)?.value ?: baseUrl.trimEnd('/')) + location
        }
    }
}
