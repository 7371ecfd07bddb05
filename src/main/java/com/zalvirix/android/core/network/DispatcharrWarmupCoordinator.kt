package com.zalvirix.android.core.network

import com.zalvirix.android.core.data.db.dao.PlaylistDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Signs the active username/password Dispatcharr playlist in at app start, in the background, so
 * its first requests find fresh tokens and an API key instead of waiting for a login.
 */
@Singleton
class DispatcharrWarmupCoordinator @Inject constructor(
    private val dao: PlaylistDao,
    private val client: DispatcharrClient,
    private val tokenStore: DispatcharrTokenStore,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Called once from `Application.onCreate`; failures are left to the first real request. */
    fun start() {
        scope.launch {
            val playlist = dao.activeOnce()?.takeIf { it.hasLogin() } ?: return@launch
            runCatching { client.loginApiKey(playlist, tokenStore) }
                .onSuccess { key -> if (key != playlist.apiKey) dao.updateApiKey(playlist.id, key) }
        }
    }
}
