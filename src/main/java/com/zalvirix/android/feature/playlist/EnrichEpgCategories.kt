/*
 * Asks the repository to backfill categories on EPG programmes. When something actually changed,
 * it republishes the per-channel programme map into the view-model state and writes the enriched
 * list to the cache.
 */
package com.zalvirix.android.feature.playlist

import android.util.Log
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import kotlinx.coroutines.flow.update

internal suspend fun PlaylistViewModel.enrichEpgCategories(
    playlist: PlaylistEntity,
    programmes: List<EPGProgramme>
) {
    // A thrown failure is logged and falls back to the input list itself, which the identity check
    // below then treats as no change.
    val result = runCatching { repository.enrichNowPlayingCategories(playlist, programmes) }
        .onFailure { Log.w("PlaylistViewModel", "category enrichment failed", it) }
        .getOrDefault(programmes)
    // The same list instance coming back means nothing was enriched.
    if (result === programmes) return
    val byChannel = groupByChannel(result)
    _state.update { it.copy(epgByChannel = byChannel) }
    // Cache write failures are ignored because the state has already been updated.
    runCatching { repository.saveEpgToCache(playlist.id, result) }
    Log.i("PlaylistViewModel", "EPG enriched: categories backfilled for now-playing programmes")
}
