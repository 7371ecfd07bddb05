package com.zalvirix.android.core.debug

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Debug log written to [logFile] (`files/logs/debug.log`) while [enabled] follows the
 * "debug logging" setting. The log viewer reads the file; the FileProvider shares it.
 */
@Singleton
class DebugLogger @Inject constructor(
    @ApplicationContext context: Context,
) {
    val logFile: File = File(File(context.filesDir, LOG_DIR), LOG_FILE_NAME)

    @Volatile
    var enabled: Boolean = false

    /** Goes to logcat always, and to [logFile] while [enabled]. */
    fun log(tag: String, message: String) {
        Log.d(tag, message)
        if (!enabled) return
        val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        synchronized(this) {
            runCatching {
                logFile.parentFile?.mkdirs()
                logFile.appendText("$stamp $tag: $message\n")
            }
        }
    }

    /** The whole log, or "" while none was written. */
    fun read(): String = synchronized(this) {
        if (logFile.exists()) logFile.readText() else ""
    }

    companion object {
        /** Directory under `filesDir` named by `res/xml/log_file_paths`. */
        const val LOG_DIR = "logs"
        const val LOG_FILE_NAME = "debug.log"
    }
}
