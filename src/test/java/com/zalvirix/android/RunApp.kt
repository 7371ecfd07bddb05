package com.zalvirix.android

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.stubs.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith

/**
 * Starts the program here: the stub server with its sample data, then MainActivity under
 * Robolectric with the real Application, and prints what the first screen shows.
 * Arguments: `[port] [m3u]`; with `m3u` the app is launched with the stub server's M3U and
 * XMLTV URLs as its initial playlist.
 */
fun main(args: Array<String>) {
    val server = StubServer(args.getOrNull(0)?.toIntOrNull() ?: 8765).start()
    if (args.getOrNull(1) == "m3u") {
        System.setProperty("zalvirix.playlist", "${server.baseUrl}/playlist.m3u")
        System.setProperty("zalvirix.epg", "${server.baseUrl}/epg.xml")
    }
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    println("Stub server at ${server.baseUrl}")
    val result = JUnitCore.runClasses(ShowFirstScreen::class.java)
    result.failures.forEach { println(it.trace) }
    server.stop()
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(AndroidJUnit4::class)
class ShowFirstScreen {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun show() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("zalvirix.playlist")?.let { intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, it) }
        System.getProperty("zalvirix.epg")?.let { intent.putExtra(MainActivity.EXTRA_EPG_URL, it) }
        ActivityScenario.launch<MainActivity>(intent).use {
            // With a playlist the app goes on to main, whose tabs include Live TV.
            val firstScreen = if (intent.hasExtra(MainActivity.EXTRA_PLAYLIST_URL)) hasText("Live TV") else hasText("Skip for now")
            rule.waitUntil(30_000) { rule.onAllNodes(firstScreen).fetchSemanticsNodes().isNotEmpty() }
            // The main screen may add roots of its own (the What's New sheet, popups).
            val roots = rule.onAllNodes(isRoot())
            roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
        }
    }
}
