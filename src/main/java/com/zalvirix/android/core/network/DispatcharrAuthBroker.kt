package com.zalvirix.android.core.network

import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Supplies the API key of a Dispatcharr playlist: the key stored on the playlist, or, for a
 * username/password playlist, the key fetched after a JWT login (then stored on the playlist).
 */
@Singleton
class DispatcharrAuthBroker @Inject constructor(
    private val client: DispatcharrClient,
    private val tokenStore: DispatcharrTokenStore,
    private val dao: PlaylistDao,
) {
    /**
     * Runs [block] with the playlist's API key. When the server rejects the key and the playlist
     * has a username and password, signs in again, fetches a fresh key and runs [block] once more.
     */
    suspend fun <T> withApiKeyRetry(playlistId: String, block: suspend (apiKey: String) -> T): T {
        val playlist = dao.getById(playlistId)
            ?: throw DispatcharrError.UnexpectedResponse("Unknown playlist $playlistId")
        val key = playlist.apiKey?.takeIf { it.isNotBlank() } ?: signIn(playlist)
        return try {
            block(key)
        } catch (e: DispatcharrError.Unauthorized) {
            if (!playlist.hasLogin()) throw e
            block(signIn(playlist))
        }
    }

    /** Fetches a key with the stored tokens, refreshed or renewed as needed, and stores it on the playlist. */
    private suspend fun signIn(playlist: PlaylistEntity): String {
        if (!playlist.hasLogin()) throw DispatcharrError.InvalidCredentials("No API key or login for ${playlist.name}")
        val key = client.loginApiKey(playlist, tokenStore)
        dao.updateApiKey(playlist.id, key)
        return key
    }
}

internal fun PlaylistEntity.hasLogin(): Boolean =
    sourceType == SourceType.Dispatcharr && !username.isNullOrBlank() && password != null

/**
 * The API key of a username/password playlist: tries the stored access token, then a token
 * refresh, then a new login; the tokens used are kept in [tokenStore].
 */
internal suspend fun DispatcharrClient.loginApiKey(playlist: PlaylistEntity, tokenStore: DispatcharrTokenStore): String {
    val base = playlist.urlString
    tokenStore.get(playlist.id)?.let { tokens ->
        try {
            return fetchApiKey(base, tokens.access)
        } catch (_: DispatcharrError.Unauthorized) {
        }
        try {
            val fresh = refreshToken(base, tokens.refresh)
            tokenStore.put(playlist.id, fresh)
            return fetchApiKey(base, fresh.access)
        } catch (_: DispatcharrError.RefreshExpired) {
            tokenStore.clear(playlist.id)
        }
    }
    val tokens = login(base, playlist.username.orEmpty(), playlist.password.orEmpty())
    tokenStore.put(playlist.id, tokens)
    return fetchApiKey(base, tokens.access)
}
