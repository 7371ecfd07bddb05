/*
 * Checks that the debug logger writes to its shared file only while the preference is on, and that
 * a start with the preference on logs a start line. The logger follows the preference
 * asynchronously, so each step waits for its enabled flag to change, idling the main looper while
 * it polls.
 */
package com.zalvirix.android.core.debug

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DebugLoggerTest {
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        // A five-second deadline; check throws once it passes, which fails the test.
        while (!condition()) { check(System.currentTimeMillis() < end); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun linesGoToTheSharedLogFileOnlyWhileTheSettingIsOn() {
        val logger = EntryPointAccessors.fromApplication(app, DebugLoggerEntryPoint::class.java).debugLogger()
        runBlocking { app.appPreferences.setDebugLoggingEnabled(true) }
        // Logging before the flag flips would drop the line, so the test waits for it first.
        waitFor { logger.enabled }
        logger.log("Probe", "first")
        runBlocking { app.appPreferences.setDebugLoggingEnabled(false) }
        waitFor { !logger.enabled }
        // Logged while the setting is off, so it must not reach the file.
        logger.log("Probe", "second")
        assertEquals(File(app.filesDir, "logs/debug.log"), logger.logFile)
        val lines = logger.logFile.readLines().filter { "Probe" in it }
        // Only the line logged while enabled is in the file.
        assertEquals(1, lines.size)
        assertTrue(lines.single().endsWith("Probe: first"))
    }

    @Test
    fun aStartWithLoggingOnLogsTheStart() {
        val logger = EntryPointAccessors.fromApplication(app, DebugLoggerEntryPoint::class.java).debugLogger()
        runBlocking { app.appPreferences.setDebugLoggingEnabled(true) }
        // A new process: the logger is off until the setting is read.
        logger.enabled = false
        // Deleting the file means its existence afterwards proves a new write.
        logger.logFile.delete()
        // Running onCreate again stands in for a new process start.
        app.onCreate()
        waitFor { logger.logFile.exists() && logger.logFile.readLines().any { "ResourceTelemetry: start: " in it } }
        // Turns logging back off so later tests do not write to the file.
        runBlocking { app.appPreferences.setDebugLoggingEnabled(false) }
    }
}
