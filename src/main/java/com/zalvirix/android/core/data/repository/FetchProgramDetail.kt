package com.zalvirix.android.core.data.repository

import com.zalvirix.android.core.network.DispatcharrProgramDetail

/**
 * Fetches one program's detail to read its guide categories.
 */
internal suspend fun PlaylistRepository.fetchProgramDetail(
    base: String,
    programId: Int,
    key: String,
): DispatcharrProgramDetail = dispatcharrClient.getProgramDetail(base, key, programId)
