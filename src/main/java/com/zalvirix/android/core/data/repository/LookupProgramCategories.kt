package com.zalvirix.android.core.data.repository

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Fetches one program's detail and joins its categories into a single string, mapped
 * to its program id. Returns null on any failure or when there are no categories.
 * The permit of [gate] is held for the whole lookup.
 */
internal suspend fun PlaylistRepository.lookupProgramCategories(
    gate: Semaphore,
    entity: PlaylistEntity,
    base: String,
    programId: Int,
): Pair<Int, String>? = gate.withPermit {
    // Any failure, even after the key retry, becomes null, so one bad program is just left out.
    // Dropping blank entries also turns an all-blank list into null.
    runCatching { dispatcharrAuth.withApiKeyRetry(entity.id) { key -> fetchProgramDetail(base, programId, key) } }
        .getOrNull()
        ?.categories
        ?.filter { it.isNotBlank() }
        ?.joinToString(",")
        ?.takeIf { it.isNotBlank() }
        ?.let { programId to it }
}
