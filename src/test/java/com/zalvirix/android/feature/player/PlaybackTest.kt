/*
 * Exercises the live player stack through MainActivity. It covers tuning a channel on the shared
 * ExoPlayer, the chrome's sheets, swipe channel flipping, audio-only and picture in picture, the
 * sleep timer, the mini player with the media playback service, and the multiview lineup. Every
 * test but the track-function one calls play. play writes the playback preferences, launches on
 * the stub's M3U+XMLTV or Dispatcharr source, opens Zalvi News and waits for the Stop control.
 * Assertions read the player through the Hilt entry point, PipState, the multiview store and
 * Robolectric's records of started and stopped services. The scenario is nullable because one test
 * never launches, and it is closed after each test.
 */
package com.zalvirix.android.feature.player

import android.content.ComponentCallbacks2
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.pip.PipState
import com.zalvirix.android.core.playback.AerioMediaPlaybackService
import com.zalvirix.android.feature.player.ExoWindowState.Mode
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The live player, mini player, multiview and playback service, driven from MainActivity. */
@RunWith(AndroidJUnit4::class)
// Instrumented, the player's wall clock is Robolectric's, so the sleep timer can run out.
@Config(qualifiers = "w720dp-h1000dp", instrumentedPackages = ["com.zalvirix.android.feature.player"])
class PlaybackTest {
    /**
     * Order 0 makes the stub server rule wrap the compose rule.
     */
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * Resolved again on each use; it supplies the player holder, the window state and the
     * mini-player session.
     */
    private val point get() = EntryPointAccessors.fromApplication(app, PlayerScreenEntryPoint::class.java)
    /**
     * Throws if the holder has no player yet.
     */
    private val player get() = point.exoPlayerHolder().player!!
    /**
     * Null when the player has no media item.
     */
    private val uri get() = player.currentMediaItem?.localConfiguration?.uri?.toString()
    /**
     * Class name compared against the services that Robolectric records as started and stopped.
     */
    private val service = AerioMediaPlaybackService::class.java.name

    @After fun close() { scenario?.close() }

    /** Starts the app on the stub's M3U+XMLTV source (Dispatcharr with [apiKey]) and opens "Zalvi News". */
    private fun play(apiKey: String? = null) {
        runBlocking {
            with(app.appPreferences) {
                // Written before launch: no auto-resume of the last channel, the list view, no
                // default tab, channel flipping on, and the current version marked as seen.
                setAutoResumeLastChannel(false); setDefaultLiveTVView("list"); setDefaultTab("")
                setAppleTVChannelFlip(true); setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
            }
        }
        val intent = Intent(app, MainActivity::class.java)
        if (apiKey != null) intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, stub.baseUrl).putExtra(MainActivity.EXTRA_API_KEY, apiKey)
        else intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, "${stub.baseUrl}/playlist.m3u").putExtra(MainActivity.EXTRA_EPG_URL, "${stub.baseUrl}/epg.xml")
        scenario = ActivityScenario.launch(intent)
        // Waits for the lineup, opens Zalvi News, then waits for the chrome's Stop control.
        waitFor("Zalvi News")
        rule.onNodeWithText("Zalvi News").performClick()
        waitFor("Stop")
    }

    private fun waitFor(s: String, present: Boolean = true) = rule.waitUntil(20_000) {
        // Text matches by substring, and a content description matches exactly; with present false
        // it waits for the match to go.
        rule.onAllNodes(hasText(s, substring = true) or hasContentDescription(s)).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun tap(s: String) = rule.onNodeWithContentDescription(s).performClick()

    /** Clicks the last row showing [s] (a channel in "Recent" is also listed under all channels). */
    private fun pick(s: String) = rule.onAllNodesWithText(s).onLast().performClick().also { rule.waitForIdle() }

    @Test
    fun channelClickTunesSharedPlayerWithSourceHeadersAndShowsChrome() {
        val key = "dk-admin-7f3c9a2e51"
        play(key)
        // With Dispatcharr the stream goes through the server's proxy path with the channel's id.
        assertEquals("${stub.baseUrl}/proxy/ts/stream/0b6c1d4e-1111-4a1a-9c01-000000000001", uri)
        // The holder's HTTP headers carry the key both as X-API-Key and as an "ApiKey"
        // Authorization value.
        assertEquals(mapOf("X-API-Key" to key, "Authorization" to "ApiKey $key"), point.exoPlayerHolder().httpHeaders)
        assertEquals("Zalvi News", player.mediaMetadata.title)
        assertTrue(player.playWhenReady)
        // Opening a channel puts the player window in Fullscreen.
        assertEquals(Mode.Fullscreen, point.exoWindowState().mode.value)
        listOf("Stream info", "Subtitles", "Audio tracks", "Playback speed", "Audio only", "Sleep timer").forEach { rule.onNodeWithContentDescription(it).assertExists() }
    }

    @Test
    fun theSharedPlayersBufferFollowsTheStreamBufferOption() {
        // Reads a private field by reflection; chained, it walks ExoPlayer's internals down to the
        // load control.
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // A lambda, so each call reads the current player's value.
        val bufferForPlaybackUs = { player.field("internalPlayer").field("loadControl").field("bufferForPlaybackUs") }
        runBlocking { app.appPreferences.setStreamBufferSize("large") }
        try {
            play()
            // The "large" option gives a 10_000_000 µs (10 s) playback buffer.
            assertEquals(10_000_000L, bufferForPlaybackUs())
            // The player is stopped, the option is changed, and a 1_000_000 µs (1 s) buffer is
            // then expected without relaunching.
            tap("Stop"); waitFor("Live TV")
            runBlocking { app.appPreferences.setStreamBufferSize("low") }
            rule.waitUntil(5_000) { rule.waitForIdle(); bufferForPlaybackUs() == 1_000_000L }
        } finally {
            // Restores "default" even when an assertion fails.
            runBlocking { app.appPreferences.setStreamBufferSize("default") }
        }
    }

    @Test
    fun verticalSwipeFlipsChannelsWithinTheLineup() {
        play()
        // Each swipe covers 400 px centred on the screen.
        rule.onRoot().performTouchInput { swipeDown(centerY - 200, centerY + 200) }
        rule.waitForIdle()
        // The downward swipe leaves Zalvi News on, and the upward one moves to World Report.
        assertEquals("${stub.baseUrl}/stream/news.zalvi.ts", uri)
        rule.onRoot().performTouchInput { swipeUp(centerY + 200, centerY - 200) }
        rule.waitForIdle()
        assertEquals("${stub.baseUrl}/stream/world.report.ts", uri)
    }

    @Test
    fun sheetsShowStreamInfoAndApplySubtitlesAndSpeed() {
        play()
        tap("Stream info")
        // The stream info sheet shows the M3U stream URL.
        waitFor("URL: ${stub.baseUrl}/stream/news.zalvi.ts")
        // Closes the sheet before the next one opens.
        androidx.test.espresso.Espresso.pressBack()
        tap("Playback speed"); pick("1.5x")
        // Choosing 1.5x sets the player's playback speed.
        assertEquals(1.5f, player.playbackParameters.speed)
        tap("Subtitles"); pick("Off")
        // Subtitles Off disables the whole text track type rather than picking a track.
        assertTrue(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)
    }

    @Test
    fun trackFunctionsReadAndSelectTheStreamsTracks() {
        // One format per language, all handled, with only the first marked selected.
        fun group(type: String, vararg lang: String) = Tracks.Group(
            TrackGroup(*lang.map { Format.Builder().setSampleMimeType(type).setLanguage(it).setLabel(it.uppercase()).build() }.toTypedArray()),
            false, IntArray(lang.size) { C.FORMAT_HANDLED }, BooleanArray(lang.size) { it == 0 },
        )
        val audio = group("audio/mp4a-latm", "en", "de")
        // Reports made-up tracks while track selection parameters still go to the wrapped
        // ExoPlayer.
        val p = object : ForwardingPlayer(ExoPlayer.Builder(app).build()) {
            override fun getCurrentTracks() = Tracks(listOf(audio, group("text/vtt", "fr")))
        }
        // Labels are the format label, " · ", then the language; indices count within the audio
        // tracks only.
        assertEquals(listOf(TrackChoice(0, "EN · en"), TrackChoice(1, "DE · de")), readAudioTracks(p))
        // 0 because the first audio format is the selected one.
        assertEquals(0, readCurrentAid(p))
        assertEquals(listOf(TrackChoice(0, "FR · fr")), readSubtitleTracks(p))
        selectAudioTrack(p, 1)
        // Selecting audio track 1 sets an override on that group holding just index 1.
        assertEquals(listOf(1), p.trackSelectionParameters.overrides[audio.mediaTrackGroup]!!.trackIndices)
        // null disables the text type, and an index enables it again.
        selectSubtitleTrack(p, null)
        assertTrue(C.TRACK_TYPE_TEXT in p.trackSelectionParameters.disabledTrackTypes)
        selectSubtitleTrack(p, 0)
        assertFalse(C.TRACK_TYPE_TEXT in p.trackSelectionParameters.disabledTrackTypes)
    }

    @Test
    fun audioOnlyDisablesVideoAndKeepsPictureInPictureOut() {
        play()
        // The title and programme match what the session notification shows.
        assertEquals("Zalvi News", PipState.nowPlayingTitle)
        // The subtitle must be non-blank and equal to the player's artist metadata.
        assertTrue(PipState.nowPlayingSubtitle.isNotBlank() && PipState.nowPlayingSubtitle == player.mediaMetadata.artist)
        assertTrue(PipState.videoPlaybackActive.value)
        // Simulates the user leaving the activity, the point where picture in picture can start.
        val leave = { scenario!!.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(it) } }
        tap("Audio only")
        waitFor("Show video")
        assertTrue(C.TRACK_TYPE_VIDEO in player.trackSelectionParameters.disabledTrackTypes)
        // Audio only disables the video type and flips PipState from video to audio playback.
        assertTrue(PipState.audioPlaybackActive.value && !PipState.videoPlaybackActive.value)
        leave()
        // With only audio playing, leaving does not enter picture in picture; after Show video it
        // does.
        scenario!!.onActivity { assertFalse(it.isInPictureInPictureMode) }
        tap("Show video"); rule.waitForIdle()
        assertFalse(C.TRACK_TYPE_VIDEO in player.trackSelectionParameters.disabledTrackTypes)
        leave()
        scenario!!.onActivity { assertTrue(it.isInPictureInPictureMode) }
    }

    @Test
    fun audioOnlyDoesNotCarryOverToTheNextChannelSession() {
        play()
        tap("Audio only"); waitFor("Show video")
        // Stop returns to Live TV; the next channel's session must start with video enabled.
        tap("Stop"); waitFor("Live TV")
        pick("World Report"); waitFor("Audio only")
        assertFalse(C.TRACK_TYPE_VIDEO in player.trackSelectionParameters.disabledTrackTypes)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun sleepTimerEndsPlaybackWhenItRunsOut() {
        play()
        // On a portrait phone the chrome's row scrolls to its last control.
        rule.onNodeWithContentDescription("Sleep timer").performScrollTo().performClick(); pick("15 minutes")
        // The countdown label is matched by substring.
        waitFor("Sleep in 1")
        // Runs the main looper through the full 15 minutes, then advances the Compose clock 2 s so
        // the UI catches up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        rule.mainClock.advanceTimeBy(2_000)
        waitFor("Live TV")
        // Running out clears the player and stops the playback service.
        assertNull(player.currentMediaItem)
        assertEquals(service, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun backHandsOffToMiniPlayerWhichReturnsAndStopEndsBackgroundPlayback() {
        play()
        val apps = shadowOf(app)
        // Starting playback starts the service; clearing the list makes the later check see only
        // new starts.
        assertEquals(service, apps.nextStartedService.component!!.className)
        apps.clearStartedServices()
        // Creates the service directly to check that its session wraps the same shared player
        // instance.
        val controller = Robolectric.buildService(AerioMediaPlaybackService::class.java).create()
        val info = MediaSession.ControllerInfo.createTestOnlyControllerInfo("t", 0, 0, 0, 0, false, android.os.Bundle())
        assertSame(player, controller.get().onGetSession(info)!!.player)
        controller.destroy()
        // Back hands off to the mini player: the window goes Hidden, the item keeps playing
        // without video, and the service is started again.
        androidx.test.espresso.Espresso.pressBack()
        waitFor("Return to player")
        assertEquals(Mode.Hidden, point.exoWindowState().mode.value)
        assertTrue(player.playWhenReady && uri != null && !PipState.videoPlaybackActive.value)
        assertEquals(service, apps.nextStartedService.component!!.className)
        // Return to player restores Fullscreen; Stop then clears the item, hides the mini player
        // and stops the service.
        tap("Return to player")
        waitFor("Stop")
        assertEquals(Mode.Fullscreen, point.exoWindowState().mode.value)
        tap("Stop")
        waitFor("Live TV")
        assertNull(player.currentMediaItem)
        assertFalse(point.miniPlayerSession().visible.value)
        assertEquals(service, apps.nextStoppedService.component!!.className)
    }

    @Test
    fun multiviewLineupAddsRemovesReordersShedsAndExits() {
        play()
        val store = app.multiviewStore
        tap("Add to multiview")
        // Picking Match Day a second time removes it, which leaves Sport One and Toon Time in pick
        // order.
        listOf("Sport One", "Match Day", "Toon Time", "Match Day").forEach(::pick)
        assertEquals(listOf("Sport One", "Toon Time"), store.tiles.value.map { it.name })
        pick("Done")
        waitFor("Exit multiview")
        // Entering multiview leaves the main player with no media item.
        assertNull(player.currentMediaItem)
        rule.onNodeWithText("Sport One").performTouchInput {
            // Holds for a second to start a drag, then moves four quarter-widths right so Sport
            // One lands after Toon Time.
            down(center); advanceEventTime(1_000); repeat(4) { moveBy(Offset(width / 4f, 0f)) }; up()
        }
        rule.waitForIdle()
        assertEquals(listOf("Toon Time", "Sport One"), store.tiles.value.map { it.name })
        // Toon Time is clicked before memory is trimmed, and it is the one tile the store keeps
        // afterwards.
        rule.onNodeWithText("Toon Time").performClick()
        rule.waitForIdle()
        // Sends TRIM_MEMORY_COMPLETE to the app; waitUntil allows the tiles to shed
        // asynchronously.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        rule.waitUntil(5_000) { store.tiles.value.map { it.name } == listOf("Toon Time") }
        tap("Exit multiview")
        waitFor("Stop")
        // Exiting multiview tunes the main player back to Zalvi News.
        assertEquals("${stub.baseUrl}/stream/news.zalvi.ts", uri)
    }
}
