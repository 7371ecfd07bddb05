/*
 * Fetches the Dispatcharr EPG grid for base and key, converting it via toProgrammes.
 */
package com.zalvirix.android.core.data.repository

import com.zalvirix.android.core.data.EPGProgramme

internal suspend fun PlaylistRepository.loadProgrammes(base: String, key: String): List<EPGProgramme> {
    return dispatcharrClient.getEpgGrid(base, key).toProgrammes()
}
