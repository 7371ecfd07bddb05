/*
 * Runs the network layer against StubServerRule's local server. The first test takes the api
 * client from MainActivity's OnDemandViewModel and checks parsed VOD and series categories, the
 * streams of one category and a rejected login. The second adds an M3U playlist with an XMLTV
 * guide through playlistRepository and checks one channel's and one programme's fields. The third
 * changes the timeout and retry preferences, waits for NetworkSettings to pick them up, and then
 * uses the server's failNext and answerDelayMillis to force retries and a timeout. The defaults
 * are written back in a finally block, so later tests do not inherit the short settings.
 */
package com.zalvirix.android.core.network

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.feature.ondemand.OnDemandViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import com.zalvirix.android.core.preferences.AppPreferences
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The Xtream Codes client and the M3U/XMLTV fetcher against the stub server. */
@RunWith(AndroidJUnit4::class)
class XtreamAndM3uTest {
    /**
     * The rule runs a fresh stub server for each test, and every URL below is built on its
     * baseUrl.
     */
    @get:Rule val stub = StubServerRule()
    private val base get() = stub.baseUrl

    @Test
    fun xtreamCategoriesMoviesSeriesAndRejectedLogin() {
        lateinit var api: XtreamCodesApi
        // use closes the scenario once the client is taken. The calls below only need the client
        // object the app itself wired up, not a running activity.
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            s.onActivity { api = ViewModelProvider(it)[OnDemandViewModel::class.java].xtreamApi }
        }
        runBlocking {
            assertEquals(listOf("10", "11", "12"), api.getVodCategories(base, USER, PASS).map { it.categoryId })
            assertEquals(listOf("Crime", "Nature"), api.getSeriesCategories(base, USER, PASS).map { it.categoryName })
            val drama = api.getVodStreams(base, USER, PASS, "10")
            // Stream ids come back in the order the stub lists them for category 10, so drama[1]
            // is the stream with id 3.
            assertEquals(listOf(1, 3, 9, 10), drama.map { it.streamId })
            assertEquals("mkv" to 1_700_000_000L, drama[1].containerExtension to drama[1].added)
            // single() fails unless category 20 holds exactly one series.
            val series = api.getSeries(base, USER, PASS, "20").single()
            assertEquals(1 to "Crime", series.seriesId to series.genre)
        }
        // The wrong password must come out of the call as an IOException, and runBlocking rethrows
        // it to assertThrows.
        assertThrows(IOException::class.java) { runBlocking { api.getVodStreams(base, USER, "wrong", "10") } }
    }

    @Test
    fun m3uChannelsAndXmltvProgrammes() = runBlocking {
        // Because epgUrl is set, addPlaylist also reads the XMLTV guide, so the returned content
        // holds programmes as well as channels.
        val draft = PlaylistEntity("m", "M3U", "$base/playlist.m3u", epgUrl = "$base/epg.xml", sourceType = SourceType.M3U)
        val content = app.playlistRepository.addPlaylist(draft)
        assertEquals(6, content.channels.size)
        with(content.channels.first { it.tvgID == "match.day" }) {
            // Logo and stream URLs come back absolute on the stub's base, and the channel number
            // stays a string such as "202.5".
            assertEquals(listOf("Match Day", "Match Day", "Sports", "202.5", "$base/logos/14.png", "$base/stream/match.day.ts"),
                listOf(name, tvgName, groupTitle, channelNumber, tvgLogo, url))
        }
        val p = content.programmes.first { it.title == "Tennis Open" }
        // The last value is the programme's length in milliseconds: 90 minutes is 5,400,000 ms
        // from start to end.
        assertEquals(listOf("match.day", "Quarter final.", "Sports,Tennis", 90 * 60_000L), listOf(p.channelId, p.description, p.category, p.endMillis - p.startMillis))
    }

    @Test
    fun requestsFollowTheTimeoutAndRetriesSettings() = runBlocking<Unit> {
        val prefs = app.appPreferences
        prefs.setNetworkTimeoutSecs(1.0); prefs.setMaxRetries(1)
        try {
            // The preference writes reach NetworkSettings asynchronously, so this polls every 20
            // ms for up to 5 s before any request relies on them.
            withTimeout(5_000) { while (NetworkSettings.timeoutSecs != 1.0 || NetworkSettings.maxRetries != 1) delay(20) }
            fun draft(id: String) = PlaylistEntity(id, id, "$base/playlist.m3u", sourceType = SourceType.M3U)
            // One failure is retried; two are one more than the setting allows.
            stub.server.failNext.set(1)
            assertEquals(6, app.playlistRepository.addPlaylist(draft("a")).channels.size)
            stub.server.failNext.set(2)
            // The exact message, with the status and the requested URL, is part of what is
            // asserted.
            assertEquals("HTTP 503 for $base/playlist.m3u", assertThrows(IOException::class.java) { runBlocking { app.playlistRepository.addPlaylist(draft("b")) } }.message)
            // Every attempt now waits 2 s against a 1 s timeout, so the retry cannot rescue the
            // request either.
            stub.server.answerDelayMillis = 2_000
            assertThrows(SocketTimeoutException::class.java) { runBlocking { app.playlistRepository.addPlaylist(draft("c")) } }
        } finally {
            // Restored even when an assertion fails, because these values persist beyond this
            // test.
            prefs.setNetworkTimeoutSecs(AppPreferences.DEFAULT_NETWORK_TIMEOUT_SECS); prefs.setMaxRetries(AppPreferences.DEFAULT_MAX_RETRIES)
        }
    }

    private companion object {
        /**
         * The credentials the stub accepts. Any other password, such as "wrong" above, is
         * rejected.
         */
        const val USER = "xcuser"
        const val PASS = "xcpass"
    }
}
