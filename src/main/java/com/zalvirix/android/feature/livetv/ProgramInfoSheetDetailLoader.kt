/*
 * Fetches one program's full detail from the Dispatcharr client. The client call runs inside the
 * broker's retry wrapper, which supplies the API key tied to the playlist.
 */
package com.zalvirix.android.feature.livetv

import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient
import com.zalvirix.android.core.network.DispatcharrProgramDetail
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the program detail for [programId] through the auth broker's
 * API-key retry for [playlistId].
 */
internal class ProgramInfoSheetDetailLoader(
    private val broker: DispatcharrAuthBroker,
    private val playlistId: String,
    private val client: DispatcharrClient,
    private val baseUrl: String,
    private val programId: Int
) {
    /**
     * The result is whatever withApiKeyRetry returns, so callers must handle null as well as a
     * detail.
     */
    suspend operator fun invoke(scope: CoroutineScope): DispatcharrProgramDetail? {
        // The broker chooses the key passed to this block and decides whether to run it again.
        return broker.withApiKeyRetry(playlistId) { apiKey ->
            client.getProgramDetail(baseUrl, apiKey, programId)
        }
    }
}
