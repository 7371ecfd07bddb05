package com.zalvirix.android.core.debug

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logs the process's memory use at notable moments (start, trim-memory), to logcat and, while
 * debug logging is on, to the [DebugLogger]'s file.
 */
@Singleton
class ResourceTelemetry @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** One line: Java heap, native heap and whether the system is low on memory. */
    fun snapshot(): String {
        val rt = Runtime.getRuntime()
        val mem = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(mem)
        val heapMb = (rt.totalMemory() - rt.freeMemory()) / MB
        return "heap=${heapMb}MB/${rt.maxMemory() / MB}MB native=${Debug.getNativeHeapAllocatedSize() / MB}MB " +
            "lowMemory=${mem.lowMemory}"
    }

    fun record(event: String) {
        EntryPointAccessors.fromApplication(context, DebugLoggerEntryPoint::class.java).debugLogger().log(TAG, "$event: ${snapshot()}")
    }

    private companion object {
        const val TAG = "ResourceTelemetry"
        const val MB = 1024L * 1024L
    }
}
