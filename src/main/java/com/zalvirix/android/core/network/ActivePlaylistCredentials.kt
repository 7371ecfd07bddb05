package com.zalvirix.android.core.network

import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * API keys of the active Dispatcharr playlists by base URL (server and LAN address), read on
 * OkHttp threads by [DispatcharrImageAuthInterceptor]. The playlist repository feeds it through
 * [update] whenever the playlists change.
 */
@Singleton
class ActivePlaylistCredentials @Inject constructor() {
    @Volatile
    private var keys: List<Pair<String, String>> = emptyList()

    /** OkHttp client for images and other server files; it signs Dispatcharr URLs with their key. */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(DispatcharrImageAuthInterceptor(this))
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /** Replaces the keys (and the LAN URLs of [NetworkSettings]) with those of the active Dispatcharr playlists among [playlists]. */
    fun update(playlists: List<PlaylistEntity>) {
        val active = playlists.filter { it.isActive && it.sourceType == SourceType.Dispatcharr }
        keys = active
            .filter { !it.apiKey.isNullOrBlank() }
            .flatMap { playlist -> listOfNotNull(playlist.urlString, playlist.lanUrlString).filter { it.isNotBlank() }.map { it.trim().trimEnd('/') to playlist.apiKey!! } }
        NetworkSettings.lanUrls = active
            .filter { !it.lanUrlString.isNullOrBlank() }
            .map { it.urlString.trim().trimEnd('/') to it.lanUrlString!!.trim().trimEnd('/') }
    }

    /** Key of the playlist whose base URL starts [url], or null. Thread-safe; does not suspend. */
    fun apiKeyFor(url: String): String? =
        keys.firstOrNull { (base, _) -> url.startsWith("$base/") || url == base }?.second
}
