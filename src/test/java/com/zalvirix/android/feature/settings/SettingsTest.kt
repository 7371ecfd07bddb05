/*
 * Checks that settings changed through the UI reach stored preferences, WorkManager and the
 * screens that use them, using the steps in UiSteps (tap, show, tab, until) against MainActivity.
 * reset runs before each test and restores every preference a test changes, so the tests do not
 * depend on their order. openSettings either starts with the stub's M3U and waits for Live TV, or
 * skips the welcome screen, and then opens the Settings tab. layout reads a text's laid-out
 * result, so tests check colour and font scale as drawn rather than as stored.
 */
package com.zalvirix.android.feature.settings

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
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
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.zalvirix.android.BuildConfig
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

/** Settings changed on their screens from MainActivity's Settings tab, as the app then uses them. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private val prefs get() = app.appPreferences

    /**
     * runBlocking makes every write complete before the test launches the activity.
     */
    @Before fun reset() = runBlocking {
        WorkManagerImpl.setDelegate(null)
        prefs.setSelectedTheme(AppTheme.Aerio); prefs.setUseCustomAccent(false); prefs.setCustomAccentHex("")
        // These values are the baseline the Live TV test starts from: list view, scale 1, and a
        // guide scale of 0.6.
        prefs.setDefaultLiveTVView("list"); prefs.setDisplayScaleLiveTV(1f); prefs.setGuideScale(0.6f)
        prefs.setBackgroundRefreshEnabled(false); prefs.setDebugLoggingEnabled(false); prefs.setDefaultTab("")
        prefs.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
    }

    private fun openSettings(playlist: Boolean = false) {
        launchMain(if (playlist) "${stub.baseUrl}/playlist.m3u" else null)
        // With a playlist, the Show guide toggle marks a loaded Live TV screen in list view.
        // Without one, the welcome screen has to be skipped first.
        if (playlist) rule.show(hasContentDescription("Show guide")) else rule.tap("Skip for now")
        rule.tab("Settings")
    }

    private fun layout(text: String): TextLayoutResult {
        val out = mutableListOf<TextLayoutResult>()
        // Only the first match is read. The unmerged tree is used so the text node itself, rather
        // than a merged parent, answers the action.
        rule.onAllNodes(hasText(text), useUnmergedTree = true).onFirst()
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(out) }
        // first() throws if the action gave no layout result.
        return out.first()
    }

    @Test
    fun themeAndAccentRecolourTheAppAndAnInvalidHexLeavesSaveDisabled() {
        openSettings()
        rule.tap("Appearance")
        rule.tap("Ember")
        // The Theme label's drawn colour must become Ember's primary accent, which shows the theme
        // change reached rendering.
        rule.until { layout("Theme").layoutInput.style.color == AppTheme.Ember.accentPrimary }
        rule.tap("Custom accent")
        rule.tap("Accent colour")
        // Five hex digits is not a valid colour, so Save must stay disabled.
        rule.onNode(hasSetTextAction()).performTextReplacement("12AB3")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        // A leading # and lower-case digits are accepted. The colour drawn afterwards must equal
        // the opaque colour with those same digits.
        rule.onNode(hasSetTextAction()).performTextReplacement("#12ab34")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        rule.until { layout("Accent").layoutInput.style.color == Color(0xFF12AB34) }
    }

    @Test
    fun liveTvViewListScaleAndGuideScaleApply() {
        openSettings(playlist = true)
        rule.tap("App Behaviors")
        // Choosing Guide here makes Live TV open in the guide, where Show channel list is the
        // toggle back.
        rule.tap("Guide")
        rule.tab("Live TV")
        rule.show(hasContentDescription("Show channel list"))
        // The pinch starts from the stored 0.6, so a 1.5× zoom stores 0.9.
        rule.onAllNodes(hasText("Zalvi News")).onFirst().performTouchInput {
            // The fingers start 80 px apart (-40 to +40) and end 120 px apart (-60 to +60): 120 /
            // 80 = 1.5.
            pinch(center.copy(x = center.x - 40), center.copy(x = center.x - 60), center.copy(x = center.x + 40), center.copy(x = center.x + 60))
        }
        // A range rather than equality, since the gesture's float arithmetic need not land exactly
        // on 0.9.
        rule.until { runBlocking { prefs.guideScale.first() } in 0.89f..0.91f }
        rule.tab("Settings")
        rule.tap("Appearance")
        val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
        rule.show(slider)
        // Sets the first slider on Appearance to 1.5; the final assertion expects this value as
        // the Live TV font scale.
        rule.onAllNodes(slider).onFirst().performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
        rule.onNode(hasContentDescription("Back")).performClick()
        rule.tap("App Behaviors")
        // Switching back to List shows channel names as plain text, whose layout is read below.
        rule.tap("List")
        rule.tab("Live TV")
        rule.show(hasContentDescription("Show guide"))
        // Read from the drawn text's density, so it checks that the scale reached rendering,
        // within 0.01.
        assertEquals(1.5f, layout("Zalvi News").layoutInput.density.fontScale, 0.01f)
    }

    @Test
    fun backgroundRefreshSwitchSchedulesAndCancelsTheRefreshWorker() {
        openSettings()
        rule.tap("App Behaviors")
        // Looks up the unique work by its name; firstOrNull gives null when nothing was ever
        // enqueued under it.
        fun state() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PlaylistRefreshWorker.UNIQUE_NAME).get().firstOrNull()?.state
        rule.tap("Background refresh")
        rule.until { state() == WorkInfo.State.ENQUEUED }
        rule.tap("Background refresh")
        // Turning the switch off must cancel that same unique work rather than leave it enqueued.
        rule.until { state() == WorkInfo.State.CANCELLED }
    }

    @Test
    fun theLogViewerShowsWhatDebugLoggingWrites() {
        openSettings()
        rule.tap("App Behaviors")
        rule.tap("Debug logging")
        // Waits for the logger itself to be enabled, so the trim event on the next line is
        // written.
        rule.until { app.debugLogger.enabled }
        // Calling onTrimMemory directly gives the logger an entry, which the viewer must then show
        // with its level.
        app.onTrimMemory(TRIM_MEMORY_RUNNING_LOW)
        rule.tap("View log file")
        rule.show(hasText("trim level $TRIM_MEMORY_RUNNING_LOW", substring = true))
    }
}
