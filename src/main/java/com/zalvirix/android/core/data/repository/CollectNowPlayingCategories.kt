package com.zalvirix.android.core.data.repository

import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Pulls the categories of each channel's current program from the Dispatcharr program
 * detail. One detail call per current program that has a Dispatcharr program id, fanned
 * out in parallel with in-flight lookups bounded by [gate]. A failed lookup simply omits
 * that program from the resulting program id to categories map.
 */
internal suspend fun PlaylistRepository.collectNowPlayingCategories(
    nowPlayingByChannel: Map<String, EPGProgramme>,
    gate: Semaphore,
    entity: PlaylistEntity,
    base: String,
): Map<Int, String> = coroutineScope {
    // Programs without a Dispatcharr id start no lookup. If two channels share a program id, toMap
    // keeps the last pair.
    nowPlayingByChannel.values
        .mapNotNull { program ->
            val programId = program.dispatcharrProgramId ?: return@mapNotNull null
            // Every coroutine starts at once; only the gate's permits limit concurrent detail
            // calls.
            async { lookupProgramCategories(gate, entity, base, programId) }
        }
        .awaitAll()
        .filterNotNull()
        .toMap()
}
