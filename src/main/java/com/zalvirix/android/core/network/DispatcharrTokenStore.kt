package com.zalvirix.android.core.network

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * JWT pairs of the Dispatcharr playlists signed in with username and password, by playlist id.
 * Kept for the process only; the API key fetched with them is stored on the playlist row.
 */
@Singleton
class DispatcharrTokenStore @Inject constructor() {
    private val tokens = ConcurrentHashMap<String, DispatcharrTokens>()

    fun get(playlistId: String): DispatcharrTokens? = tokens[playlistId]

    fun put(playlistId: String, value: DispatcharrTokens) {
        tokens[playlistId] = value
    }

    fun clear(playlistId: String) {
        tokens.remove(playlistId)
    }
}
