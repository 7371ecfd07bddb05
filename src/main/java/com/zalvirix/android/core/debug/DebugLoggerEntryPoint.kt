package com.zalvirix.android.core.debug

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Reaches the [DebugLogger] from code Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DebugLoggerEntryPoint {
    fun debugLogger(): DebugLogger
}
