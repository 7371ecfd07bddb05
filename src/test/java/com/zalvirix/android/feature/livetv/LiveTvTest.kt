/*
 * Drives MainActivity's Live TV screen end to end under Robolectric against the stub server's
 * playlist and guide. The tests cover the guide grid, the channel list, groups, sorting,
 * favourites, zoom, reminders and tuning. Every test first calls launch, which writes the
 * preferences the screen reads at start, starts the activity with the stub URLs as intent extras,
 * and blocks until the view model holds guide data and the lineup is drawn. Assertions then read
 * Compose semantics nodes, the PlaylistViewModel captured at launch, and persisted state such as
 * preferences, the Room database and the shadow alarm and notification managers.
 */
package com.zalvirix.android.feature.livetv

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.db.AerioDatabase
import com.zalvirix.android.core.di.DatabaseModule
import com.zalvirix.android.feature.favorites.FavoritesViewModel
import com.zalvirix.android.feature.main.MainScaffoldEntryPoint
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver.ReminderReceiverEntryPoint
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Live TV tab from MainActivity on a wide screen, with a playlist from the stub server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h900dp")
class LiveTvTest {
    /**
     * Serves the playlist, XMLTV guide, Dispatcharr API and stream URLs whose base launch passes
     * to the app.
     */
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Set by launch; close assumes launch has run.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance the screen observes,
     * and tests can read or replace its state directly.
     */
    private lateinit var vm: PlaylistViewModel
    private val prefs get() = app.appPreferences
    /**
     * The stub lineup in channel-number order, which the "By Number" sort assertion relies on;
     * Toon Time is last.
     */
    private val names = listOf("Zalvi News", "World Report", "Sport One", "Match Day", "Cinema Classic", "Toon Time")

    @After fun close() = scenario.close()

    /** Starts with the M3U+XMLTV source (or Dispatcharr with [apiKey]) and waits for the guide data. */
    private fun launch(view: String = "guide", apiKey: String? = null) {
        runBlocking {
            // Written before the activity starts, so start-up reads them: the chosen default view,
            // no hidden groups, guide scale 1, an empty default tab and the current version name
            // as the last seen What's New version.
            prefs.setDefaultLiveTVView(view); prefs.setHiddenGroups(emptySet()); prefs.setGuideScale(1f)
            prefs.setDefaultTab(""); prefs.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
        }
        // Without an API key the playlist URL is the stub's M3U file; with one it is the bare base
        // URL, and the key extra is null when absent.
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_PLAYLIST_URL, if (apiKey == null) "${stub.baseUrl}/playlist.m3u" else stub.baseUrl)
            .putExtra(MainActivity.EXTRA_EPG_URL, "${stub.baseUrl}/epg.xml").putExtra(MainActivity.EXTRA_API_KEY, apiKey)
        scenario = ActivityScenario.launch(intent)
        scenario.onActivity { vm = ViewModelProvider(it)[PlaylistViewModel::class.java] }
        // Waits both for parsed guide data and for Toon Time, the last of names, to be drawn, so
        // tests can query either without waiting again.
        until { vm.state.value.epgByChannel.isNotEmpty() && shown("Toon Time") }
    }

    /** Waits for [done], letting the main looper run the app's posted work between checks. */
    private fun until(done: () -> Boolean) = rule.waitUntil(20_000) { rule.waitForIdle(); done() }
    /**
     * True when at least one node in the merged tree carries exactly this text.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * With yes set to false it waits for the text to disappear.
     */
    private fun waitShown(text: String, yes: Boolean = true) = until { shown(text) == yes }
    /**
     * Matches a guide cell by its title together with its "start – end" range from formatTime, so
     * a title that airs more than once resolves to one programme.
     */
    private fun cell(p: EPGProgramme) = rule.onNode(hasText(p.title) and hasText("${formatTime(p.startMillis)} – ${formatTime(p.endMillis)}"))
    /**
     * An unknown tvgId gives an empty list rather than null.
     */
    private fun programmes(tvgId: String) = vm.state.value.epgByChannel[tvgId].orEmpty()

    @Test
    fun guideShowsEachChannelsProgrammesAndTheListShowsTheChannels() {
        launch()
        // Floors now to the half hour: for example 5_000_000 ms gives 5_000_000 / 1_800_000 = 2,
        // times 1_800_000 = 3_600_000.
        val start = System.currentTimeMillis() / 1_800_000 * 1_800_000
        vm.state.value.channels.forEach { ch ->
            val inWindow = programmes(ch.tvgID!!).filter { it.endMillis > start && it.startMillis < start + 2 * HOUR_MS }
            assertTrue(ch.name, inWindow.isNotEmpty())
            inWindow.forEach { cell(it).assertExists() }
        }
        // Switching to the list view also writes "list" as the default view preference, checked
        // below.
        rule.onNodeWithContentDescription("Show channel list").performClick()
        until { rule.onAllNodesWithContentDescription("Show guide").fetchSemanticsNodes().isNotEmpty() }
        names.forEach { rule.onNodeWithText(it).assertExists() }
        // The list shows Zalvi News's programme on now, the first of its programmes that has not
        // yet ended.
        rule.onNodeWithText(programmes("news.zalvi").first { it.endMillis > System.currentTimeMillis() }.title).assertExists()
        assertEquals("list", runBlocking { prefs.defaultLiveTVView.first() })
        rule.onNodeWithContentDescription("Show guide").performClick()
        until { rule.onAllNodesWithContentDescription("Show channel list").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun choosingAGroupShowsOnlyItsChannels() {
        launch("list")
        // Sports is a group filter; only Sport One and Match Day belong to it.
        rule.onNodeWithText("Sports").performClick()
        // Waits for the filter to apply before each name is checked.
        waitShown("Zalvi News", false)
        names.forEach { if (it == "Sport One" || it == "Match Day") rule.onNodeWithText(it).assertExists() else rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithText("All").performClick()
        waitShown("Zalvi News")
    }

    @Test
    fun theListsProgrammeOnNowMovesOnWhenItEnds() {
        launch("list")
        val ends = System.currentTimeMillis() + 1_000
        // Replaces news.zalvi's guide in the view model with two back-to-back programmes that meet
        // at ends, one second ahead, and leaves every other channel as it was.
        vm._state.update {
            it.copy(epgByChannel = it.epgByChannel + ("news.zalvi" to listOf(
                EPGProgramme("news.zalvi", "Ending Show", ends - 3_600_000, ends), EPGProgramme("news.zalvi", "Next Show", ends, ends + 3_600_000),
            )))
        }
        waitShown("Ending Show")
        // Sleeps in real time to 100 ms past ends, because the programmes were built from
        // System.currentTimeMillis. The Compose clock is then advanced 30 s before waiting for
        // Next Show.
        Thread.sleep(ends + 100 - System.currentTimeMillis())
        rule.mainClock.advanceTimeBy(30_000)
        waitShown("Next Show")
    }

    @Test
    fun sortModesReorderTheListAndTheGuideWithFavouritesFirst() {
        launch("list")
        // Names in on-screen order, sorted by the vertical position of each name's first node.
        val order = { names.sortedBy { rule.onAllNodesWithText(it)[0].fetchSemanticsNode().positionInRoot.y } }
        fun sort(mode: String) {
            rule.onNodeWithContentDescription("Sort").performClick()
            rule.onNodeWithText(mode).performClick()
            // waitForIdle lets the list recompose in its new order before order() reads positions.
            rule.waitForIdle()
        }
        sort("By Name")
        assertEquals(names.sorted(), order())
        // Favourites are toggled through the activity's FavoritesViewModel rather than the UI, and
        // each toggle waits until the channel's id is in favoriteIds.
        scenario.onActivity { a ->
            val favourites = ViewModelProvider(a)[FavoritesViewModel::class.java]
            listOf("Toon Time", "Sport One").forEach { name ->
                favourites.toggleFavorite(vm.state.value.channels.first { it.name == name })
                until { vm.state.value.channels.first { it.name == name }.id in favourites.favoriteIds.value }
            }
        }
        sort("Favorites First")
        // Expected order is Toon Time, then Sport One, then the rest in number order; until allows
        // for the reorder landing after idle.
        until { order() == listOf("Toon Time", "Sport One", "Zalvi News", "World Report", "Match Day", "Cinema Classic") }
        sort("By Number")
        assertEquals(names, order())
        // The name sort chosen in the list must carry over to the guide view.
        sort("By Name")
        rule.onNodeWithContentDescription("Show guide").performClick()
        until { rule.onAllNodesWithContentDescription("Show channel list").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(names.sorted(), order())
    }

    @Test
    fun hidingAndShowingAGroupIsSaved() {
        launch()
        // Round 0 hides News and round 1 shows it again; the toggle is matched inside the dialog
        // so "News" text elsewhere on screen is not picked.
        repeat(2) { round ->
            rule.onNodeWithContentDescription("Manage groups").performClick()
            rule.onNode(hasText("News") and hasAnyAncestor(isDialog())).performClick()
            rule.onNodeWithText("Save").performClick()
            // Zalvi News is in News, so it vanishes in round 0 and returns in round 1.
            waitShown("Zalvi News", round == 1)
            // Save writes the hidden set to preferences: {"News"} after round 0, empty after round
            // 1.
            assertEquals(if (round == 0) setOf("News") else emptySet<String>(), runBlocking { prefs.hiddenGroups.first() })
        }
    }

    @Test
    @Config(qualifiers = "+television")
    fun tvGroupPickerTogglesAGroupOffAndOn() {
        launch("list")
        rule.onNodeWithContentDescription("Manage groups").performClick()
        // In TV mode each group row shows On or Off; the test presses no Save, and the preference
        // changes after each click.
        rule.onNode(hasText("Kids") and hasText("On")).performClick()
        until { rule.onAllNodes(hasText("Kids") and hasText("Off")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(setOf("Kids"), runBlocking { prefs.hiddenGroups.first() })
        rule.onNode(hasText("Kids") and hasText("Off")).performClick()
        until { runBlocking { prefs.hiddenGroups.first() }.isEmpty() }
    }

    @Test
    fun pinchZoomScalesTheGuideAndSavesTheScale() {
        launch()
        // Pinches on the guide header's label for the current half-hour slot, the same floor as in
        // the first test.
        rule.onNodeWithText(formatTime(System.currentTimeMillis() / 1_800_000 * 1_800_000)).performTouchInput {
            // Both fingers start 40 px either side of centre and spread to 200 px, a fivefold
            // spread; the test expects the saved scale to settle at 2.
            pinch(center - Offset(40f, 0f), center - Offset(200f, 0f), center + Offset(40f, 0f), center + Offset(200f, 0f))
        }
        until { runBlocking { prefs.guideScale.first() } == 2f }
    }

    @Test
    fun starringAChannelStoresAFavouriteRow() {
        launch()
        // Opens a second Room handle on the app's database file by name to read favourite rows
        // directly; it is closed at the end.
        val db = Room.databaseBuilder(app, AerioDatabase::class.java, DatabaseModule.DATABASE_NAME).build()
        val favourites = { runBlocking { db.favoriteChannelDao().observeAll().first().map { it.channelName } } }
        // The first star in the guide belongs to Zalvi News, as the expected row shows.
        rule.onAllNodesWithContentDescription("Add to favorites")[0].performClick()
        until { favourites() == listOf("Zalvi News") }
        rule.onNodeWithContentDescription("Show channel list").performClick()
        // Unstarring from the list view removes the same row.
        rule.onNodeWithContentDescription("Remove from favorites").performClick()
        until { favourites().isEmpty() }
        db.close()
    }

    @Test
    fun programmeInfoShowsTheDetailFromDispatcharr() {
        // With an API key the source is the stub's Dispatcharr server, whose detail for Frontlines
        // is expected to include "Field notes".
        launch(apiKey = "dk-admin-7f3c9a2e51")
        rule.onAllNodesWithText("Frontlines")[0].performClick()
        waitShown("Field notes")
    }

    /**
     * Robolectric's shadow of the alarm manager, fetched on each use to inspect scheduled alarms.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * The reminder DAO from the Hilt entry point declared on ReminderBroadcastReceiver, used to
     * read stored reminders.
     */
    private val reminders get() = EntryPointAccessors.fromApplication(app, ReminderReceiverEntryPoint::class.java).reminderDao()

    /** Sets a reminder on Toon Time's next programme from its cell's menu. */
    private fun remind(): EPGProgramme {
        // More than a minute ahead, so the programme has not started yet; the long press opens the
        // cell's menu.
        val next = programmes("toon.time").first { it.startMillis > System.currentTimeMillis() + 60_000 }
        cell(next).performTouchInput { longClick() }
        rule.onNodeWithText("Remind me").performClick()
        until { alarms.scheduledAlarms.isNotEmpty() }
        return next
    }

    @Test
    fun settingAndCancellingAReminderSchedulesAndCancelsItsAlarm() {
        launch()
        val p = remind()
        val alarm = alarms.scheduledAlarms.single()
        // The alarm fires at the programme's start, and its PendingIntent targets
        // ReminderBroadcastReceiver.
        assertEquals(p.startMillis, alarm.triggerAtTime)
        assertEquals(ReminderBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        // Reminders are keyed as the channel name, "|", then the start time in millis.
        assertEquals(p.title, runBlocking { reminders.getOnce("Toon Time|${p.startMillis}") }!!.programTitle)
        // The reminder badge is a child node, so it is searched for in the unmerged tree.
        until { rule.onAllNodesWithContentDescription("Reminder set", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        cell(p).performTouchInput { longClick() }
        rule.onNodeWithText("Cancel reminder").performClick()
        // Cancelling must clear both the alarm and the stored row.
        until { alarms.scheduledAlarms.isEmpty() && runBlocking { reminders.allOnce() }.isEmpty() }
    }

    @Test
    fun deletingAPlaylistCancelsItsRemindersAlarms() {
        launch()
        remind()
        // Deletes the active playlist through the repository; the alarm list is checked right
        // after the suspend call returns, with no wait.
        runBlocking { app.playlistRepository.deletePlaylist(vm.state.value.activePlaylist!!.id) }
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun aFiredReminderPostsItsNotificationAndBanner() {
        launch()
        val p = remind()
        // Delivers the alarm's intent to the receiver; the test then expects an in-app banner and
        // a notification with the same title.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        waitShown("Starting now: ${p.title}")
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals("Starting now: ${p.title}", nm.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        // The fired one-shot reminder row is then removed.
        until { runBlocking { reminders.allOnce() }.isEmpty() }
        rule.onNodeWithContentDescription("Dismiss reminder").performClick()
        waitShown("Starting now: ${p.title}", false)
    }

    @Test
    fun clickingAChannelInTheGuideOpensThePlayer() {
        launch()
        rule.onNodeWithText("Zalvi News").performClick()
        val holder = EntryPointAccessors.fromApplication(app, MainScaffoldEntryPoint::class.java).exoPlayerHolder()
        // Waits until the shared player's current item is the stub's stream URL for news.zalvi.
        until {
            holder.player?.currentMediaItem?.localConfiguration?.uri?.toString() == "${stub.baseUrl}/stream/news.zalvi.ts"
        }
    }
}
