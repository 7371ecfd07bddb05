package com.zalvirix.android.feature.dvr

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.DispatcharrRecording

/**
 * Only returns the server list for the API key; it never updates _state.
 */
internal suspend fun DvrViewModel.fetchServerRecordings(playlist: PlaylistEntity, apiKey: String): List<DispatcharrRecording> =
        dispatcharrClient.listRecordings(playlist.urlString, apiKey)
