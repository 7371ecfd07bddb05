/*
 * Drives MainActivity under Robolectric through its start-up paths, covering bootstrap, welcome,
 * main, auto-resume into the player, skipping the loading screen, deep links and the What's New
 * sheet. Preferences live in the app and carry over between launches, so each test starts from a
 * reset in which What's New is marked seen and auto-resume and skip-loading are off. Tests that
 * turn a setting on turn it off again in a finally block. Screens are recognised by polling the
 * semantics tree for known texts, and the stub server supplies the playlist, the guide and the
 * streams.
 */
package com.zalvirix.android

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.core.data.db.AerioDatabase
import com.zalvirix.android.core.di.DatabaseModule
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    /**
     * An empty rule, because each test starts the activity itself through ActivityScenario,
     * sometimes several times in one test.
     */
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val stub = StubServerRule()

    /**
     * The player is recognised by its "Stream info" content description.
     */
    private val player = hasContentDescription("Stream info")

    /**
     * Runs the suspend preference setters synchronously on the test thread, so a setting is stored
     * before the next launch reads it.
     */
    private fun prefs(block: suspend AppPreferences.() -> Unit) = runBlocking { app.appPreferences.block() }

    @Before
    fun settle() = prefs {
        // Marking the current version as seen keeps the What's New sheet from covering main in
        // every test except the one that clears it.
        setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
        setAutoResumeLastChannel(false)
        setSkipLoadingScreen(false)
    }

    /**
     * Each argument maps to one MainActivity extra; a null argument still puts the extra, with a
     * null value.
     */
    private fun launch(url: String? = null, epg: String? = null, apiKey: String? = null, link: String? = null): ActivityScenario<MainActivity> {
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_PLAYLIST_URL, url)
            .putExtra(MainActivity.EXTRA_EPG_URL, epg)
            .putExtra(MainActivity.EXTRA_API_KEY, apiKey)
        // Only a given link turns the intent into a VIEW intent with that URI as its data.
        link?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        return ActivityScenario.launch(intent)
    }

    /**
     * Starts with the stub's M3U and XMLTV guide as the initial playlist.
     */
    private fun launchM3u() = launch("${stub.baseUrl}/playlist.m3u", "${stub.baseUrl}/epg.xml")

    private fun count(m: SemanticsMatcher) = rule.onAllNodes(m).fetchSemanticsNodes().size

    /**
     * Waits up to 20 seconds; waitUntil throws if no matching node appears in time.
     */
    private fun waitFor(m: SemanticsMatcher) = rule.waitUntil(20_000) { count(m) > 0 }

    private fun assertNone(m: SemanticsMatcher) {
        // Waits for the UI to go idle first, so absence is checked after pending recompositions
        // rather than before them.
        rule.waitForIdle()
        assertEquals(0, count(m))
    }

    /** The player is open on [name] alone: main's channel list has left. */
    private fun waitForPlayerOn(name: String) {
        waitFor(player)
        // The first channel's name disappearing shows that main's list has left the screen, not
        // just that the player sits over it.
        rule.waitUntil(10_000) { count(hasText("Zalvi News")) == 0 }
        assertTrue(count(hasText(name)) > 0)
    }

    private fun skipToMain() {
        // Welcome's skip button leads to main without a playlist.
        waitFor(hasText("Skip for now"))
        rule.onNodeWithText("Skip for now").performClick()
        waitFor(hasText("Live TV"))
    }

    @Test
    fun withNoPlaylistTheAppGoesFromBootstrapToWelcome() {
        // Freezing the Compose clock holds the bootstrap screen long enough to see its loading
        // text before the app moves on.
        rule.mainClock.autoAdvance = false
        launch().use {
            rule.onNodeWithText("Loading channels…").assertExists()
            rule.mainClock.autoAdvance = true
            waitFor(hasText("Skip for now"))
        }
    }

    @Test
    fun withAPlaylistTheAppGoesToMainOnToTheLastChannelWhenAutoResumeIsOnAndBackToWelcomeWithoutIt() {
        // The last-watched id is World Report's stream URL on the stub server.
        prefs { setLastWatchedChannelId("${stub.baseUrl}/stream/world.report.ts") }
        // The first launch saves the playlist; the launches after it pass no extras and rely on
        // that saved playlist.
        launchM3u().use { waitFor(hasText("Zalvi News")) }
        prefs { setAutoResumeLastChannel(true) }
        launch().use { waitForPlayerOn("World Report") }
        prefs { setAutoResumeLastChannel(false) }
        launch().use { scenario ->
            waitFor(hasText("Zalvi News"))
            assertNone(player)
            scenario.onActivity {
                val vm = ViewModelProvider(it)[PlaylistViewModel::class.java]
                // Deleting the only, active playlist through the view model must send the app back
                // to welcome; the !! asserts that a playlist is active.
                vm.deletePlaylist(vm.state.value.activePlaylist!!.id)
            }
            waitFor(hasText("Skip for now"))
        }
    }

    /** Saves the stub's M3U as the playlist, then drops its cached lineup so the next start loads it from a source that answers after [delayMillis]. */
    private fun savedPlaylistFromASlowSource(delayMillis: Long) {
        launchM3u().use { waitFor(hasText("Zalvi News")) }
        // Opens a second Room handle on the app's database file only to clear the cached channel
        // snapshot, then closes it.
        val db = Room.databaseBuilder(app, AerioDatabase::class.java, DatabaseModule.DATABASE_NAME).build()
        runBlocking { db.channelSnapshotDao().deleteForPlaylist(app.playlistRepository.activePlaylistOnce()!!.id) }
        db.close()
        // From here on, every stub response is delayed, so the next start must fetch the lineup
        // slowly.
        stub.server.answerDelayMillis = delayMillis
    }

    @Test
    fun skipLoadingScreenOpensMainAtOnceAndTheChannelsFillIn() {
        savedPlaylistFromASlowSource(5_000)
        prefs { setSkipLoadingScreen(true) }
        try {
            launch().use { scenario ->
                waitFor(hasText("Live TV"))
                // Main is already showing while the view model is still in its Bootstrapping
                // phase.
                scenario.onActivity { assertEquals(PlaylistViewModel.Phase.Bootstrapping, ViewModelProvider(it)[PlaylistViewModel::class.java].state.value.phase) }
                waitFor(hasText("Zalvi News"))
            }
        } finally {
            // Runs even when an assertion fails, so later tests start with the loading screen back
            // on.
            prefs { setSkipLoadingScreen(false) }
        }
    }

    @Test
    fun withSkipLoadingScreenMainOpensAtOnceThenTheLastChannelOnceTheSlowChannelsAreReady() {
        savedPlaylistFromASlowSource(3_000)
        prefs { setSkipLoadingScreen(true); setAutoResumeLastChannel(true); setLastWatchedChannelId("${stub.baseUrl}/stream/world.report.ts") }
        try {
            launch().use { scenario ->
                waitFor(hasText("Live TV"))
                // Auto-resume must wait for the slow channels: no player before they arrive.
                assertNone(player)
                waitForPlayerOn("World Report")
                // Back returns to the one main, and Back there leaves the app.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                waitFor(hasText("Zalvi News"))
                // The second Back leaves main, and with it the activity.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
            }
        } finally {
            prefs { setSkipLoadingScreen(false); setAutoResumeLastChannel(false) }
        }
    }

    @Test
    fun deepLinksOpenTheirScreensAndAnUnknownChannelIsDropped() {
        // Saves the stub's base URL with the same admin key DispatcharrTest uses as the playlist,
        // which the later launches in this test reuse; a link to an unknown channel id opens main
        // without the player.
        launch(stub.baseUrl, apiKey = "dk-admin-7f3c9a2e51", link = "zalvirix://channel/no-such-channel").use {
            waitFor(hasText("Zalvi News"))
            assertNone(player)
        }
        // A known channel id opens the player on that channel.
        launch(link = "zalvirix://channel/0b6c1d4e-1111-4a1a-9c01-000000000002").use { waitForPlayerOn("World Report") }
        launch(link = "zalvirix://vod/7d2e5f10-2222-4b2b-8d02-000000000001").use { waitFor(hasText("The Long Harbor")) }
        // The eleventh movie is on the catalogue's second page.
        launch(link = "zalvirix://vod/7d2e5f10-2222-4b2b-8d02-000000000011").use { waitFor(hasText("Nine Lanterns")) }
    }

    @Test
    fun whatsNewShowsOncePerVersion() {
        // An empty last-seen version makes the current version unseen, so the sheet shows.
        prefs { setLastSeenWhatsNewVersion("") }
        launch().use {
            skipToMain()
            waitFor(hasText("What's New"))
            rule.onNodeWithText("Got it").performClick()
            // The sheet animates out, so the test waits for it to go instead of checking at once.
            rule.waitUntil(10_000) { count(hasText("What's New")) == 0 }
        }
        // The second start must not show the sheet again, because dismissing it stored the
        // version.
        launch().use {
            skipToMain()
            assertNone(hasText("What's New"))
        }
    }
}
