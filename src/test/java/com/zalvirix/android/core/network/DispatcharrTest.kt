/*
 * Tests the Dispatcharr-source features through the app's Hilt graph against the stub server: key
 * and login set-up, key renewal, LAN URLs on a home Wi-Fi network, VOD paging, recordings and
 * signed image requests. Playlists are built with draft, saved through the repository, and read
 * back via the client, the auth broker or the active credentials. Several tests change stub state,
 * such as the accounts file, token lifetime or home SSIDs, and the Wi-Fi test clears the SSIDs at
 * its end.
 */
package com.zalvirix.android.core.network

import android.content.Context
import android.net.wifi.WifiManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.feature.livetv.ProgramInfoEntryPoint
import com.zalvirix.android.feature.main.MainScaffoldEntryPoint
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** The Dispatcharr client, auth broker and image signing against the stub server, as the app's graph wires them. */
@RunWith(AndroidJUnit4::class)
class DispatcharrTest {
    @get:Rule val stub = StubServerRule()
    /**
     * The getters read the rule and the graph on each use, after the rule has started the server.
     */
    private val base get() = stub.baseUrl
    private val repo get() = app.playlistRepository
    private val graph get() = EntryPointAccessors.fromApplication(app, ProgramInfoEntryPoint::class.java)
    private val client get() = graph.dispatcharrClient()

    /**
     * A Dispatcharr playlist on the stub's base URL; the tests give it either an API key or a
     * username and password.
     */
    private fun draft(id: String = "d", key: String? = null, user: String? = null, pass: String? = null, profile: Int? = null) =
        PlaylistEntity(id, "Home", base, sourceType = SourceType.Dispatcharr, apiKey = key, username = user, password = pass, dispatcharrProfileId = profile)

    /**
     * Runs the suspend block to completion and asserts it throws E or a subclass.
     */
    private inline fun <reified E : Throwable> fails(noinline block: suspend () -> Unit) {
        assertThrows(E::class.java) { runBlocking { block() } }
    }

    /**
     * Applies each old-to-new replacement in turn to the stub's accounts file, so keys and
     * passwords change under the running server.
     */
    private fun editAccounts(vararg swaps: Pair<String, String>) = stub.server.workDir.resolve("accounts.json").let { f ->
        f.writeText(swaps.fold(f.readText()) { text, (old, new) -> text.replace(old, new) })
    }

    /**
     * Polls every 20 ms and throws a timeout cancellation after five seconds.
     */
    private suspend fun waitFor(check: suspend () -> Boolean) = withTimeout(5_000) { while (!check()) delay(20) }

    @Test
    fun keyedPlaylistLoadsProfileLineupGuideAndProgrammeDetail() = runBlocking {
        // With profile 2 the lineup has three channels; the login test without a profile gets six.
        val content = repo.addPlaylist(draft(key = KEY, profile = 2))
        assertEquals(listOf("Zalvi News", "World Report", "Toon Time"), content.channels.map { it.name })
        with(content.channels[0]) {
            assertEquals(listOf("News", "news.zalvi", "101", "$base/api/channels/logos/11/cache/"), listOf(groupTitle, tvgID, channelNumber, tvgLogo))
        }
        val p = content.programmes.first { it.title == "Frontlines" }
        // Frontlines runs one hour, 3,600,000 ms, on World Report.
        assertEquals(listOf("world.report", "Documentary", 3_600_000L), listOf(p.channelId, p.category, p.endMillis - p.startMillis))
        // Programme detail needs the programme's Dispatcharr id, which the guide load must have
        // filled in.
        val detail = client.getProgramDetail(base, KEY, p.dispatcharrProgramId!!)
        assertEquals("Field notes" to listOf("Documentary"), detail.subTitle to detail.categories)
        assertEquals(listOf("All", "Family"), repo.dispatcharrProfiles(repo.activePlaylistOnce()!!).map { it.name })
    }

    @Test
    fun loginFetchesTheUsersKeyAndWarmupRenewsAMissingOne() = runBlocking {
        // A username and password, with no key, are enough to load the lineup.
        assertEquals(6, repo.addPlaylist(draft(user = "viewer", pass = "viewer-pass")).channels.size)
        val saved = repo.playlistById("d")!!
        // Logging in stored the user's own key on the playlist.
        assertTrue(saved.apiKey!!.startsWith("dk-"))
        assertEquals(6, client.getChannels(base, saved.apiKey!!).size)
        // Clearing the key and switching the playlist off and on again leaves warmup a playlist
        // with a missing key to renew.
        repo.updatePlaylist(saved.copy(apiKey = null, isActive = false))
        repo.setActive("d")
        app.dispatcharrWarmup.start()
        // The renewed key equals the first one, since the stub hands this user the same key.
        waitFor { repo.playlistById("d")!!.apiKey == saved.apiKey }
    }

    @Test
    fun onAHomeWifiNetworkAPlaylistWithALanUrlIsReachedThere() {
        // The same stub reached by another host name, so the LAN and remote URLs differ only in
        // host.
        val lan = base.replace("127.0.0.1", "localhost")
        val wifi = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        fun joinWifi(ssid: String) = wifi.setConnectionInfo(ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID(ssid) })
        runBlocking { app.appPreferences.setHomeSsids(setOf("Home")) }
        val channel = runBlocking { repo.addPlaylist(draft(key = KEY).copy(lanUrlString = lan)) }.channels.first()
        val holder = EntryPointAccessors.fromApplication(app, MainScaffoldEntryPoint::class.java).exoPlayerHolder()
        holder.attach(app)
        // Resolves a movie stream, then plays the first channel and checks the player's URI has
        // the same host prefix, so VOD and live playback pick the same base URL.
        fun reached() = runBlocking { client.resolveVODMovieStreamUrl(base, MOVIE, KEY) }.also {
            holder.playUrl(channel.url, channel.name, "", null)
            assertEquals(it.substringBefore("/media"), holder.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().substringBefore("/proxy"))
        }
        joinWifi("Home")
        // The network settings are loaded asynchronously; both the LAN URL and the home SSIDs must
        // be in place before the first check.
        runBlocking { waitFor { NetworkSettings.lanUrls.isNotEmpty() && NetworkSettings.homeSsids.isNotEmpty() } }
        assertEquals("$lan/media/movie/1.mp4", reached())
        joinWifi("Cafe")
        // Off the home network, the remote URL is used again.
        assertEquals("$base/media/movie/1.mp4", reached())
        runBlocking { app.appPreferences.setHomeSsids(emptySet()) }
    }

    @Test
    fun wrongKeyOrPasswordIsRejected() {
        fails<DispatcharrError.InvalidCredentials> { repo.addPlaylist(draft(key = "dk-wrong")) }
        fails<DispatcharrError.InvalidCredentials> { repo.addPlaylist(draft(user = "viewer", pass = "wrong")) }
        fails<DispatcharrError.Unauthorized> { client.getChannels(base, "dk-wrong") }
        fails<DispatcharrError.RefreshExpired> { client.refreshToken(base, "stale") }
        // A failed add leaves no playlist saved.
        assertNull(runBlocking { repo.playlistById("d") })
    }

    /** A rejected key is renewed: the expired access token is refreshed (the password changed meanwhile) and the new key stored. */
    @Test
    fun rejectedKeyIsRenewedThroughTokenRefresh() = runBlocking {
        // Access tokens expire after two seconds, so the sleep below leaves the user's token
        // expired.
        stub.server.accessTtlMillis = 2_000
        repo.addPlaylist(draft(user = "viewer", pass = "viewer-pass"))
        repo.addPlaylist(draft(id = "k", key = KEY))
        val old = repo.playlistById("d")!!.apiKey!!
        Thread.sleep(2_100)
        // The user's key is rotated and the password changed, so only a token refresh can get the
        // new key; the admin key changes too.
        editAccounts(old to "dk-rotated", "viewer-pass" to "changed", KEY to "dk-admin-new")
        val keys = ArrayList<String>()
        val channels = graph.dispatcharrAuth().withApiKeyRetry("d") { k -> keys += k; client.getChannels(base, k) }
        assertEquals(6, channels.size)
        // The block ran twice: first with the stale key, then with the renewed one.
        assertEquals(listOf(old, "dk-rotated"), keys)
        assertEquals("dk-rotated", repo.playlistById("d")!!.apiKey)
        // Playlist "k" has only a key and no login, so its rejected key cannot be renewed and the
        // error reaches the caller.
        fails<DispatcharrError.Unauthorized> { graph.dispatcharrAuth().withApiKeyRetry("k") { k -> client.getChannels(base, k) } }
    }

    @Test
    fun vodPagesEpisodesProviderInfoAndStreamRedirects() = runBlocking {
        val first = client.getVODMoviesFirstPage(base, KEY)
        val rest = client.getVODMoviesPage(base, first.next!!)
        // Movie ids 1 to 11 come back across exactly two pages.
        assertEquals((1..11).toList(), (first.results + rest.results).map { it.id })
        assertNull(rest.next)
        assertEquals(listOf(1, 2), client.getVODSeriesFirstPage(base, KEY).results.map { it.id })
        val episode = client.getSeriesEpisodesFirstPage(base, KEY, 1).results.first()
        assertEquals(1101, episode.firstStreamId)
        assertEquals("M. Chen", client.getMovieProviderInfo(base, KEY, 1).director)
        assertEquals("Showrunner 1", client.getSeriesProviderInfo(base, KEY, 1).director)
        assertEquals("$base/media/movie/3.mkv", client.resolveVODMovieStreamUrl(base, first.results[2].uuid, KEY))
        // The episode's stream URL carries its stream id as a query parameter.
        assertEquals("$base/media/episode/101.mp4?stream_id=1101", client.resolveVODEpisodeStreamUrl(base, episode.uuid, 1101, KEY))
    }

    @Test
    fun recordingsAreScheduledEditedStoppedProcessedAndDeleted() = runBlocking {
        val now = System.currentTimeMillis()
        // A recording that started a minute ago is already recording; one starting in two hours is
        // scheduled.
        val live = client.scheduleRecording(base, KEY, 3, now - 60_000, now + 3_600_000, "Live Football", "Match", false)
        val later = client.scheduleRecording(base, KEY, 1, now + 7_200_000, now + 9_000_000, "Headlines", "", true)
        assertEquals(listOf("recording", "scheduled"), listOf(live.status, later.status))
        // Moves the later recording to start in one hour and changes its title and description.
        val edited = client.editRecording(base, KEY, later.id, now + 3_600_000, now + 5_400_000, "Late Headlines", "Moved")
        assertEquals(listOf("Late Headlines", "Moved", now + 3_600_000), listOf(edited.title, edited.description, edited.startMillis))
        client.stopRecording(base, KEY, live.id)
        client.runComskip(base, KEY, live.id)
        val done = client.listRecordings(base, KEY).first { it.id == live.id }
        // Stopping completes the recording, and the comskip run is recorded on it.
        assertEquals(listOf("completed", true), listOf(done.status, done.comskip))
        client.deleteRecording(base, KEY, later.id)
        assertEquals(listOf(live.id), client.listRecordings(base, KEY).map { it.id })
    }

    @Test
    fun imageClientSignsRequestsForTheActivePlaylistsHost() = runBlocking {
        repo.addPlaylist(draft(key = KEY))
        val logo = "$base/api/channels/logos/11/cache/"
        val creds = app.activeCredentials
        // The active credentials pick up the new playlist asynchronously.
        waitFor { creds.apiKeyFor(logo) == KEY }
        fun status(key: String?) = creds.httpClient.newCall(Request.Builder().url(logo).apply { key?.let { header("X-API-Key", it) } }.build())
            .execute().use { it.code to it.header("Content-Type") }
        // With no header given, the client signs the request itself and gets the logo.
        assertEquals(200 to "image/png", status(null))
        // An explicit header reaches the server unchanged, so a wrong key gets 401.
        assertEquals(401, status("dk-other").first)
        // The key is tied to the exact host; the same server under another host name gets none.
        assertNull(creds.apiKeyFor(logo.replace("127.0.0.1", "localhost")))
    }

    private companion object {
        /**
         * The stub's admin key.
         */
        const val KEY = "dk-admin-7f3c9a2e51"
        /**
         * The uuid of movie 1, which the stub serves as /media/movie/1.mp4.
         */
        const val MOVIE = "7d2e5f10-2222-4b2b-8d02-000000000001"
    }
}
