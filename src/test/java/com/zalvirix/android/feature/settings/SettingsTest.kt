package com.zalvirix.android.feature.settings

import android.content.ComponentCallbacks2
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.data.sync.PlaylistRefreshWorker
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import com.zalvirix.android.ui.theme.AppTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Settings changed on their screens, from MainActivity's Settings tab, as the app uses them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp")
class SettingsTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private val prefs get() = app.appPreferences

    @Before fun reset() = runBlocking {
        WorkManagerImpl.setDelegate(null)
        prefs.setSelectedTheme(AppTheme.Aerio); prefs.setUseCustomAccent(false); prefs.setCustomAccentHex("")
        prefs.setDefaultLiveTVView("list"); prefs.setDisplayScaleLiveTV(1f); prefs.setGuideScale(0.6f)
        prefs.setBackgroundRefreshEnabled(false); prefs.setDebugLoggingEnabled(false); prefs.setDefaultTab("")
    }

    private fun launch(playlist: Boolean = false) {
        val intent = Intent(app, MainActivity::class.java)
        if (playlist) intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, "${stub.baseUrl}/playlist.m3u")
        ActivityScenario.launch<MainActivity>(intent)
        if (playlist) await(hasContentDescription("Show guide")) else tap("Skip for now")
        tab("Settings")
    }

    private fun await(m: SemanticsMatcher) =
        rule.waitUntil(20_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    private fun tap(text: String) { await(hasText(text)); rule.onNodeWithText(text).performClick() }
    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()
    private fun layout(text: String): TextLayoutResult {
        val out = mutableListOf<TextLayoutResult>()
        rule.onAllNodes(hasText(text)).onFirst().performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(out) }
        return out.first()
    }

    @Test
    fun themeAndAccentRecolourTheAppAndAnInvalidHexLeavesSaveDisabled() {
        launch()
        tap("Appearance")
        tap("Ember")
        rule.waitUntil { layout("Theme").layoutInput.style.color == AppTheme.Ember.accentPrimary }
        tap("Movies")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextReplacement("12AB")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        tap("Cancel")
        tap("Custom accent")
        tap("Accent colour")
        rule.onNode(hasSetTextAction()).performTextReplacement("#12ab34")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        rule.waitUntil { layout("Theme").layoutInput.style.color == Color(0xFF12AB34) }
    }

    @Test
    fun liveTvViewListScaleAndGuideScaleApply() {
        launch(playlist = true)
        tap("App Behaviors")
        tap("Guide")
        tab("Live TV")
        await(hasContentDescription("Show channel list"))
        // The pinch starts from the stored 0.6, so 1.5× zoom stores 0.9.
        rule.onNode(hasText("Zalvi News")).performTouchInput {
            pinch(center.copy(x = center.x - 40), center.copy(x = center.x - 60), center.copy(x = center.x + 40), center.copy(x = center.x + 60))
        }
        rule.waitUntil { runBlocking { prefs.guideScale.first() } in 0.89f..0.91f }
        tab("Settings")
        tap("Appearance")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
        tab("Settings")
        tap("App Behaviors")
        tap("List")
        tab("Live TV")
        await(hasContentDescription("Show guide"))
        assertEquals(1.5f, layout("Zalvi News").layoutInput.density.fontScale, 0.01f)
    }

    @Test
    fun backgroundRefreshSwitchSchedulesAndCancelsTheRefreshWorker() {
        launch()
        tap("App Behaviors")
        fun state() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PlaylistRefreshWorker.UNIQUE_NAME).get().firstOrNull()?.state
        tap("Background refresh")
        rule.waitUntil { state() == WorkInfo.State.ENQUEUED }
        tap("Background refresh")
        rule.waitUntil { state() == WorkInfo.State.CANCELLED }
    }

    @Test
    fun theLogViewerShowsWhatDebugLoggingWrites() {
        launch()
        tap("App Behaviors")
        tap("Debug logging")
        rule.waitUntil { app.debugLogger.enabled }
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        tap("View log file")
        await(hasText("trim level ${ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW}", substring = true))
    }
}
