package com.zalvirix.android.feature.player

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.MainActivity
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PlaybackProbeTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun probe() {
        runBlocking {
            app.appPreferences.setAutoResumeLastChannel(false)
            app.appPreferences.setDefaultLiveTVView("list")
            app.appPreferences.setDefaultTab("")
            app.appPreferences.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
        }
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_PLAYLIST_URL, "${stub.baseUrl}/playlist.m3u")
            .putExtra(MainActivity.EXTRA_EPG_URL, "${stub.baseUrl}/epg.xml")
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.waitUntil(30_000) { rule.onAllNodes(hasText("Zalvi News")).fetchSemanticsNodes().isNotEmpty() }
            println("TREE1 " + rule.onRoot().printToString())
            rule.onNodeWithText("Zalvi News").performClick()
            rule.waitForIdle()
            val point = EntryPointAccessors.fromApplication(app, PlayerScreenEntryPoint::class.java)
            println("ITEM " + point.exoPlayerHolder().player?.currentMediaItem?.localConfiguration?.uri + " " + point.exoPlayerHolder().httpHeaders + " " + point.exoWindowState().mode.value)
            println("TREE2 " + rule.onRoot().printToString())
            rule.mainClock.advanceTimeBy(5000)
            println("TREE3 " + rule.onRoot().printToString())
        }
    }
}
