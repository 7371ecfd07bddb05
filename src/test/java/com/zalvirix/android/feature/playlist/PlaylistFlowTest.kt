/*
 * Drives the app's playlist screens through Compose semantics under Robolectric, with MainActivity
 * launched against the stub server, and checks the results both on screen and in
 * PlaylistViewModel's state. launch first resets the preferences that shape what the activity
 * opens on. It then starts the activity and takes the view model from it, so tests can read its
 * state and call it directly. Every wait goes through until, which idles the compose rule before
 * each check and fails after 20 seconds. configure fills and submits the add form, and waitLoaded
 * then requires the stub's six channels with programmes for each.
 */
package com.zalvirix.android.feature.playlist

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.feature.onboarding.sourceTypeText
import com.zalvirix.android.feature.playlist.PlaylistViewModel.Phase
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Adding and managing playlists as a user would, from MainActivity against the stub server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h1000dp")
class PlaylistFlowTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: PlaylistViewModel
    /**
     * A getter that reads through the rule on each use, because the server and its port exist only
     * after the rule's before has run.
     */
    private val base get() = stub.baseUrl
    /**
     * A getter, so each read sees the view model's latest state rather than a value captured
     * earlier.
     */
    private val state get() = vm.state.value
    /**
     * The channel names, in order, that waitLoaded expects every source type to produce from the
     * stub server.
     */
    private val names = listOf("Zalvi News", "World Report", "Sport One", "Match Day", "Cinema Classic", "Toon Time")

    /**
     * scenario is lateinit, so every test must call launch, directly or through
     * openPlaylistsWithTheStubsM3u, before this runs.
     */
    @After fun close() = scenario.close()

    private fun launch(m3u: String? = null) {
        runBlocking {
            // runBlocking makes these preference writes complete before the activity is launched
            // and reads them.
            app.appPreferences.setDefaultTab(""); app.appPreferences.setAutoResumeLastChannel(false)
            app.appPreferences.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
        }
        // When m3u is null the extra is still put, with a null value. openPlaylistsWithTheStubsM3u
        // passes the stub's playlist URL so the app starts with it.
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_PLAYLIST_URL, m3u))
        // Taken inside onActivity from the activity's ViewModelStore. Tests read state and call
        // deletePlaylist through this instance.
        scenario.onActivity { vm = ViewModelProvider(it)[PlaylistViewModel::class.java] }
    }

    /** Waits for [done], letting the main looper run the app's posted work between checks. */
    private fun until(done: () -> Boolean) = rule.waitUntil(20_000) { rule.waitForIdle(); done() }
    /**
     * Fetches nodes without asserting, so it can be polled inside until; zero matches gives false
     * instead of a failure.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String) = until { shown(text) }
    /**
     * onNodeWithText needs exactly one match, so the text must be unique on screen when it is
     * clicked.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * Matches an editable node by any of its text. A field can therefore be found by its label or,
     * as the failing-edit test does, by its current value.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    /** Picks [type] in the open add sheet, fills the form and submits it. */
    private fun configure(type: String, vararg fields: Pair<String, String>, mode: String? = null) {
        // Waits for the type and then for Configure, so the form is on screen before any field is
        // typed into.
        waitShown(type); click(type); waitShown("Configure")
        // mode names a button clicked before the fields, such as Dispatcharr's Username &
        // Password, so that the fields it brings up exist.
        mode?.let(::click)
        fields.forEach { (label, value) -> field(label).performTextInput(value) }
        // More than one node can carry the text Add Playlist. The submit button is told apart as
        // the clickable one inside a scrollable container.
        rule.onNode(hasText("Add Playlist") and hasClickAction() and hasAnyAncestor(hasScrollAction())).performClick()
    }

    /** The active playlist is [type] with the stub's six channels, each with programmes. */
    private fun waitLoaded(type: SourceType) {
        // isLoading must also be false, so the programme check below does not run on a half-loaded
        // state.
        until { state.phase == Phase.ChannelsReady && state.activePlaylist?.sourceType == type && !state.isLoading }
        assertEquals(names, state.channels.map { it.name })
        // Each channel needs a non-empty programme list under its tvgID; a channel with no entry
        // counts as empty through orEmpty.
        assertTrue(state.channels.all { state.epgByChannel[it.tvgID].orEmpty().isNotEmpty() })
    }

    @Test
    fun eachSourceTypeIsAddedFromWelcomeAndReachesChannelsReady() {
        launch()
        // Each case holds the source type, the label-to-value pairs for the form, and an optional
        // login-mode button. The last case signs in to Dispatcharr with a username and password
        // instead of a key.
        val cases = listOf(
            Triple(SourceType.M3U, arrayOf("Playlist URL" to "$base/playlist.m3u", "EPG URL (optional)" to "$base/epg.xml"), null),
            Triple(SourceType.Xtream, arrayOf("Server URL" to base, "Username" to "xcuser", "Password" to "xcpass"), null),
            Triple(SourceType.Dispatcharr, arrayOf("Server URL" to base, "API Key" to KEY), null),
            Triple(SourceType.Dispatcharr, arrayOf("Server URL" to base, "Username" to "admin", "Password" to "admin-pass"), "Username & Password"),
        )
        for ((type, fields, mode) in cases) {
            waitShown("Skip for now"); click("Add Playlist")
            // The first value of sourceTypeText's pair is the label clicked to pick the type in
            // the add sheet.
            configure(sourceTypeText(type).first, *fields, mode = mode)
            waitLoaded(type)
            waitShown("Live TV")
            // Both Dispatcharr cases, including the password login, must leave KEY stored as the
            // playlist's API key. Every other type must store null.
            assertEquals(KEY.takeIf { type == SourceType.Dispatcharr }, state.activePlaylist?.apiKey)
            // Deleting the only playlist brings back the welcome screen for the next source.
            vm.deletePlaylist(state.activePlaylist!!.id)
        }
        // After the last deletion, the welcome screen must be back and the phase must be NeedsUrl
        // again.
        waitShown("Skip for now")
        assertEquals(Phase.NeedsUrl, state.phase)
    }

    /** Starts with the stub's M3U as the active playlist and opens Settings › Playlists; returns that playlist. */
    private fun openPlaylistsWithTheStubsM3u(): PlaylistEntity {
        launch("$base/playlist.m3u")
        // Waits for the Live TV label as well as the phase, so the navigation exists before
        // Settings is clicked.
        until { state.phase == Phase.ChannelsReady && shown("Live TV") }
        rule.onNode(hasText("Settings") and hasClickAction()).performClick()
        waitShown("Manage playlists"); click("Manage playlists")
        // Read after the screen opens; by then the launch URL has become the active playlist.
        return state.activePlaylist!!
    }

    @Test
    fun secondPlaylistIsAddedMadeActiveEditedAndDeletedFromThePlaylistsScreen() {
        val first = openPlaylistsWithTheStubsM3u()
        rule.onNodeWithContentDescription("Add playlist").performClick()
        configure("Xtream Codes", "Name" to "Second", "Server URL" to base, "Username" to "xcuser", "Password" to "xcpass")
        waitLoaded(SourceType.Xtream)
        // The form must be gone and the list must show the new name before the first playlist is
        // picked.
        until { !shown("Configure") && shown("Second") }

        click(first.name); waitShown("Make Active"); click("Make Active")
        until { state.activePlaylist?.id == first.id && shown("Active playlist") }
        // The list must hold exactly the first playlist and then Second, with only the first
        // active.
        assertEquals(listOf(true, false), vm.playlists.value.map { it.isActive })

        rule.onNodeWithContentDescription("Back").performClick()
        waitShown("Second"); click("Second"); waitShown("Edit"); click("Edit")
        field("Name").performTextReplacement("Renamed")
        click("Save")
        // The order is checked too: the renamed playlist must stay second in the list.
        until { vm.playlists.value.map { it.name } == listOf(first.name, "Renamed") && shown("Make Active") }

        // Deleting the active playlist makes the edited one active, loaded afresh from its source,
        // and the user stays on the Playlists screen.
        rule.onNodeWithContentDescription("Back").performClick()
        waitShown("Renamed")
        // Index 0 is the first Delete button. The steps above expect the first, active playlist to
        // be listed first.
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        waitShown("Delete playlist?"); click("Delete")
        // The deleted playlist's name must leave both the view model and the screen. waitLoaded
        // then requires the remaining Xtream playlist to be reloaded with all six channels.
        until { vm.playlists.value.map { it.name } == listOf("Renamed") && !shown(first.name) }
        waitLoaded(SourceType.Xtream)
        // The Add playlist action shows that the Playlists screen is still open.
        rule.onNodeWithContentDescription("Add playlist").assertExists()
    }

    @Test
    fun aFailingEditOfTheActivePlaylistSavesNothingAndKeepsItsErrorUntilCancel() {
        val playlist = openPlaylistsWithTheStubsM3u()
        waitShown(playlist.name); click(playlist.name); waitShown("Edit"); click("Edit")
        // The URL field is found by its current text, the stored URL, and replaced with a path the
        // stub answers with 404.
        field(playlist.urlString).performTextReplacement("$base/missing.m3u")
        click("Save")
        waitShown("HTTP 404 for $base/missing.m3u")
        // After one more idle pass, the error and the open form (Save) must both remain.
        rule.waitForIdle()
        assertTrue(shown("HTTP 404 for $base/missing.m3u") && shown("Save"))
        // The stored URL is unchanged, and single also fails if the failed save added a second
        // playlist.
        assertEquals(playlist.urlString, vm.playlists.value.single().urlString)
        click("Cancel")
        until { shown("Active playlist") && !shown("HTTP 404 for $base/missing.m3u") }
    }

    @Test
    fun badUrlOrWrongApiKeyKeepsTheFormWithTheErrorAndSavesNothing() {
        launch()
        waitShown("Skip for now"); click("Add Playlist")
        configure("M3U Playlist", "Playlist URL" to "$base/missing.m3u")
        waitShown("HTTP 404 for $base/missing.m3u")
        // Back returns to the type choices, so configure can pick another type in the same flow.
        rule.onNodeWithContentDescription("Back").performClick()
        configure("Dispatcharr", "Server URL" to base, "API Key" to "dk-wrong")
        waitShown("API key rejected")
        field("API Key").assertExists()
        // Neither failure may move the phase on or store a playlist.
        assertEquals(Phase.NeedsUrl, state.phase)
        assertEquals(emptyList<Any>(), vm.playlists.value)
    }

    private companion object {
        const val KEY = "dk-admin-7f3c9a2e51"
    }
}
