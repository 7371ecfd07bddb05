package com.zalvirix.android.core.network

import com.zalvirix.android.core.preferences.AppPreferences
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The Network settings as the app's HTTP clients (playlists and guides, the Dispatcharr and
 * Xtream APIs) apply them: each request's timeout, up to [maxRetries] more tries of a request that
 * fails with an I/O error or a 5xx answer, and, while the device is on one of the home Wi-Fi
 * networks, a Dispatcharr playlist's LAN URL in place of its server URL (see [route]).
 * The application keeps the settings current; [ActivePlaylistCredentials] keeps [lanUrls].
 */
object NetworkSettings : Interceptor {
    @Volatile var timeoutSecs = AppPreferences.DEFAULT_NETWORK_TIMEOUT_SECS
    @Volatile var maxRetries = AppPreferences.DEFAULT_MAX_RETRIES
    @Volatile var homeSsids: Set<String> = emptySet()

    /** Server URL to LAN URL of each active Dispatcharr playlist that has one. */
    @Volatile var lanUrls: List<Pair<String, String>> = emptyList()

    /** Name of the Wi-Fi network the device is on, or null. */
    @Volatile var currentSsid: () -> String? = { null }

    /** [url] at its playlist's LAN URL while on a home network; otherwise [url] as it is. */
    fun route(url: String): String {
        val (server, lan) = lanUrls.firstOrNull { (server, _) -> url.startsWith("$server/") || url == server } ?: return url
        return if (homeSsids.isNotEmpty() && currentSsid() in homeSsids) lan + url.removePrefix(server) else url
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().url(route(chain.request().url.toString())).build()
        val ms = (timeoutSecs * 1000).toInt()
        val timed = chain.withConnectTimeout(ms, TimeUnit.MILLISECONDS).withReadTimeout(ms, TimeUnit.MILLISECONDS)
            .withWriteTimeout(ms, TimeUnit.MILLISECONDS)
        var attempt = 0
        while (true) {
            val response = try {
                timed.proceed(request)
            } catch (e: IOException) {
                if (chain.call().isCanceled() || attempt++ >= maxRetries) throw e
                continue
            }
            if (response.code < 500 || attempt++ >= maxRetries) return response
            response.close()
        }
    }
}
