/*
 * Helpers and tests for the On Demand tab. launchMain starts MainActivity on a chosen tab, by
 * default with the stub's Dispatcharr playlist, and the other top-level helpers wait for text or
 * find the PlayerView that has media loaded. Tests walk the movie and series grids, page through
 * them by scrolling, open details, press Play and then check the player's media URI, duration or
 * position. Watch progress comes either from seeking the real player or from rows saved through
 * WatchProgressViewModel, and the Continue Watching rail is checked through its labels. The
 * internal helpers can be called from other test classes in the module.
 */
package com.zalvirix.android.feature.ondemand

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.BuildConfig
import com.zalvirix.android.MainActivity
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Opens MainActivity on [tab]; with [apiKey] the stub server's Dispatcharr playlist loads at start. */
internal fun launchMain(stub: StubServerRule, tab: String, apiKey: String? = "dk-admin-7f3c9a2e51"): ActivityScenario<MainActivity> {
    // Written before the activity starts, so start-up reads the current version as seen and tab as
    // the default tab.
    runBlocking {
        app.appPreferences.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME)
        app.appPreferences.setDefaultTab(tab)
    }
    val intent = Intent(app, MainActivity::class.java)
    // With a null apiKey no playlist extra is sent.
    if (apiKey != null) intent.putExtra(MainActivity.EXTRA_PLAYLIST_URL, stub.baseUrl).putExtra(MainActivity.EXTRA_API_KEY, apiKey)
    return ActivityScenario.launch(intent)
}

/**
 * Waits up to 20 s for a node with matching text; with substring, a partial match counts.
 */
internal fun ComposeTestRule.waitText(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** The video player on screen that has something to play. */
internal fun ActivityScenario<MainActivity>.player(rule: ComposeTestRule): Player {
    // Flattens the view tree depth first, each view before its children.
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    var player: Player? = null
    rule.waitUntil(20_000) {
        // Searches the activity's window on each poll and takes the first PlayerView whose player
        // has a current media item, skipping a player with nothing loaded.
        onActivity { a -> player = views(a.window.decorView).firstNotNullOfOrNull { (it as? PlayerView)?.player?.takeIf { p -> p.currentMediaItem != null } } }
        player != null
    }
    // Non-null here, because waitUntil throws on timeout.
    return player!!
}

/**
 * Throws when the player has no media item or the item has no local configuration.
 */
private val Player.uri get() = currentMediaItem!!.localConfiguration!!.uri.toString()

@RunWith(AndroidJUnit4::class)
class OnDemandTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()

    /** Scrolls the grid until [text] shows; reaching the end asks for the next page. */
    private fun scrollTo(text: String) = rule.waitUntil(20_000) {
        // performScrollToNode throws while no node has the text; runCatching turns that into
        // another poll while the next page loads.
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    /** Opens [title]'s detail and presses Play; gives the player. */
    private fun play(sc: ActivityScenario<MainActivity>, title: String): Player {
        rule.onNodeWithText(title).performClick()
        // Waits for the detail screen's Play button before clicking it.
        rule.waitText("Play")
        rule.onNodeWithText("Play").performClick()
        return sc.player(rule)
    }

    @Test
    fun dispatcharrListsLoadTheirNextPagesAndAnEpisodePlaysOrShowsItsError() {
        // Twelve series, so the series list has a second page too (the server pages by ten).
        val vod = stub.server.workDir.resolve("vod.json")
        // Reads the stub's vod.json from its work directory and rewrites it before launch, so the
        // app sees the longer series list.
        val data = Json.parseToJsonElement(vod.readText()).jsonObject
        val series = data["series"]!!.jsonArray
        // Ten copies of the second series with ids 3 to 12 and names "Extra 3" to "Extra 12",
        // other fields kept; with the two existing series that makes twelve.
        val extra = (3..12).map { JsonObject(series[1].jsonObject + mapOf("id" to JsonPrimitive(it), "name" to JsonPrimitive("Extra $it"))) }
        vod.writeText(JsonObject(data + ("series" to JsonArray(series + extra))).toString())

        // use closes the scenario when the block ends, even on failure.
        launchMain(stub, "ondemand").use { sc ->
            rule.waitText("The Long Harbor")
            scrollTo("Nine Lanterns")
            rule.onNodeWithText("Series").performClick()
            // Reaching Extra 12 and then Harbor Police takes the series grid across the twelve
            // series the server splits into pages.
            scrollTo("Extra 12")
            scrollTo("Harbor Police")
            rule.onNodeWithText("Harbor Police").performClick()
            rule.waitText("Season 2")
            rule.onNodeWithText("Season 2").performClick()
            rule.onNodeWithText("Episode 2").performClick()
            // The episode URL carries an id in its path and the stream id as a query parameter.
            assertEquals("${stub.baseUrl}/media/episode/104.mp4?stream_id=1104", sc.player(rule).uri)

            // Back leaves the player for the series detail.
            sc.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitText("Season 2")
            // With the server stopped, playing Episode 1 fails, and its error text is awaited.
            stub.server.stop()
            rule.onNodeWithText("Episode 1").performClick()
            rule.waitText("Couldn't play this title: ", substring = true)
        }
    }

    @Test
    fun xtreamListsShowEveryCategoryAndAMovieDetailPlays() {
        // With no API key there is no source at start, and "Skip for now" is shown; the test then
        // loads the Xtream source through the view model.
        launchMain(stub, "ondemand", apiKey = null).use { sc ->
            rule.waitText("Skip for now")
            sc.onActivity { ViewModelProvider(it)[PlaylistViewModel::class.java].loadFromXtream(stub.baseUrl, "xcuser", "xcpass") }
            // Categories load in parallel, so their order varies: one movie of each.
            listOf("The Long Harbor", "Nine Lanterns", "Uncle Ferro").forEach(::scrollTo)
            rule.onNodeWithText("Series").performClick()
            rule.waitText("Wild Coasts")
            rule.onNodeWithText("Movies").performClick()
            scrollTo("Night Train")
            // Xtream movie URLs put the username and password in the path.
            assertEquals("${stub.baseUrl}/movie/xcuser/xcpass/2.mp4", play(sc, "Night Train").uri)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun leavingAMovieAndAnEpisodePartWayFillsContinueWatching() {
        launchMain(stub, "ondemand").use { sc ->
            rule.waitText("The Long Harbor")
            // The stub's media has the title's length, so the player reads its duration.
            watchUntil(play(sc, "The Long Harbor"), 5_100_000, 600_000)
            sc.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitText("Resume 10 min")
            sc.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitText("75 min left")

            rule.onNodeWithText("Series").performClick()
            rule.waitText("Harbor Police")
            rule.onNodeWithText("Harbor Police").performClick()
            rule.waitText("Episode 1")
            rule.onNodeWithText("Episode 1").performClick()
            // Episode 1 lasts 2_700_000 ms (45 min) and is left at 300_000 ms (5 min).
            watchUntil(sc.player(rule), 2_700_000, 300_000)
            sc.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitText("Season 1")
            sc.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The rail labels an episode by season and episode number and its title.
            rule.waitText("S1 E1 · Episode 1")
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun draggingTheSeekBarSeeksToWhereTheFingerLifts() {
        launchMain(stub, "ondemand").use { sc ->
            rule.waitText("The Long Harbor")
            val player = play(sc, "The Long Harbor")
            // 1:25:00 is 5_100_000 ms, so the duration is known before the swipe.
            rule.waitText(" / 1:25:00", substring = true)
            // The seek bar is the controls' last row: 24 dp tall, 24 dp in from the screen's edges.
            rule.onRoot().performTouchInput {
                val inset = 24.dp.toPx()
                // The inset plus half the 24 dp row height puts y on the seek bar's vertical
                // centre.
                val y = bottom - inset - 12.dp.toPx()
                // Drags from 20 % to 50 % along the bar over 400 ms. A seek at 50 % of 5_100_000
                // gives 2_550_000 ms, asserted within 30_000 ms either way.
                swipe(Offset(inset + (width - 2 * inset) * 0.2f, y), Offset(inset + (width - 2 * inset) * 0.5f, y), 400)
            }
            rule.waitForIdle()
            assertEquals(2_550_000.0, player.currentPosition.toDouble(), 30_000.0)
        }
    }

    /** Waits for the player to know the media's [duration], then seeks to [position] as a scrub does. */
    private fun watchUntil(player: Player, duration: Long, position: Long) {
        // Calls waitForIdle on each poll so the player's main-looper work runs between checks.
        rule.waitUntil(20_000) { rule.waitForIdle(); player.duration == duration }
        // The seek runs on the UI thread, where the player is driven in these tests.
        rule.runOnUiThread { player.seekTo(position) }
        rule.waitUntil(20_000) { rule.waitForIdle(); player.currentPosition >= position }
    }

    @Test
    fun unfinishedProgressShowsInContinueWatchingAndResumesThere() {
        launchMain(stub, "ondemand").use { sc ->
            rule.waitText("The Long Harbor")
            sc.onActivity {
                val progress = ViewModelProvider(it)[WatchProgressViewModel::class.java]
                // 600_000 of 5_400_000 ms leaves 4_800_000 ms, 80 min, the label awaited below.
                progress.save("7d2e5f10-2222-4b2b-8d02-000000000002", "Night Train", null, 600_000, 5_400_000, WatchProgressViewModel.VOD_MOVIE)
                // Watched to its last five per cent: finished, so not in the rail.
                progress.save("7d2e5f10-2222-4b2b-8d02-000000000003", "Salt and Stone", null, 5_500_000, 5_700_000, WatchProgressViewModel.VOD_MOVIE)
            }
            rule.waitText("80 min left")
            // Only one Resume node: Salt and Stone has 200_000 of 5_700_000 ms left, under the
            // 285_000 ms that is five per cent.
            rule.onAllNodesWithContentDescription("Resume").fetchSemanticsNodes().let { assertEquals(1, it.size) }
            rule.onNodeWithText("80 min left").performClick()
            val player = sc.player(rule)
            assertEquals("${stub.baseUrl}/media/movie/2.mp4", player.uri)
            // Resuming starts the player exactly at the saved 600_000 ms.
            assertEquals(600_000L, player.currentPosition)
        }
    }
}
