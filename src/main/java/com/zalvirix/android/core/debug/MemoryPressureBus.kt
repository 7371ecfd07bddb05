package com.zalvirix.android.core.debug

import android.content.ComponentCallbacks2
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands the Application's `onTrimMemory` levels to whoever holds memory it can drop.
 */
@Singleton
class MemoryPressureBus @Inject constructor() {
    private val _levels = MutableSharedFlow<Int>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val levels: SharedFlow<Int> = _levels.asSharedFlow()

    fun publish(level: Int) {
        _levels.tryEmit(level)
    }

    companion object {
        /** True for running-critical pressure and for the last stage before the process is killed. */
        @Suppress("DEPRECATION")
        fun isCritical(level: Int): Boolean =
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
                level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE
    }
}
