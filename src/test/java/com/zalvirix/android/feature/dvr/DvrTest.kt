/*
 * Tests the DVR feature against StubServerRule. The server's recordings live in the stub's
 * recordings.json: one test writes it directly, and the tests read it back through server() and
 * the s() path helper. One test schedules a recording from the guide and checks the pre-roll and
 * post-roll on the server, then records on the device and plays the file back. Another drives
 * LocalRecordingService directly to check that stopping it releases its wake lock and leaves the
 * foreground. The last runs each row action of the DVR list against written recordings and checks
 * the failure toast once the server is stopped.
 */
package com.zalvirix.android.feature.dvr

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.feature.ondemand.launchMain
import com.zalvirix.android.feature.ondemand.player
import com.zalvirix.android.feature.ondemand.waitText
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import java.io.File
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w900dp-h1000dp")
class DvrTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * A getter, so the path always follows the current test's server workDir.
     */
    private val recordings get() = stub.server.workDir.resolve("recordings.json")
    /**
     * Parses the file again on every call, so it shows the server's state after the latest action.
     */
    private fun server(): List<JsonObject> = Json.parseToJsonElement(recordings.readText()).jsonArray.map { it.jsonObject }
    /**
     * Walks nested objects through every key but the last and returns the last value as text, so a
     * numeric id 4 comes back as "4". A missing key throws on the !!.
     */
    private fun JsonObject.s(vararg path: String): String =
        path.dropLast(1).fold(this) { o, k -> o[k]!!.jsonObject }[path.last()]!!.jsonPrimitive.content
    private fun millis(iso: String) = Instant.parse(iso).toEpochMilli()

    /**
     * Waits up to 20 s for the latest toast to show exactly this text.
     */
    private fun toast(text: String) = rule.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == text }

    /** Opens the menu of the [row]th recording (rows are sorted by start time) and picks [action]. */
    private fun act(row: Int, action: String) {
        // There is one "Actions" button per row, so the index picks the row.
        rule.onAllNodesWithContentDescription("Actions")[row].performClick()
        rule.onNodeWithText(action).performClick()
    }

    @Test
    fun guideSchedulesOnTheServerWithTheRollsAndRecordsOnTheDevice() {
        runBlocking {
            app.appPreferences.setDefaultLiveTVView("guide")
            app.appPreferences.setDvrDefaultPreRollMins(2)
            app.appPreferences.setDvrDefaultPostRollMins(3)
            app.appPreferences.setDvrMaxLocalStorageMb(0)
        }
        launchMain(stub, "livetv").use { sc ->
            var now: EPGProgramme? = null
            // Polls until the state has a programme airing now on the channel named "Zalvi News".
            // The lookup runs inside onActivity to reach the activity's ViewModel.
            rule.waitUntil(20_000) {
                sc.onActivity { a ->
                    val state = ViewModelProvider(a)[PlaylistViewModel::class.java].state.value
                    val news = state.channels.firstOrNull { it.name == "Zalvi News" }
                    val t = System.currentTimeMillis()
                    // The interval is half-open: a programme ending exactly at t does not count.
                    now = state.epgByChannel[news?.tvgID]?.firstOrNull { it.startMillis <= t && t < it.endMillis }
                }
                now != null
            }
            val p = now!!
            // Long-presses the programme in the guide, opens the Record dialog, optionally
            // switches on device recording, and then confirms with the dialog's own Record button.
            fun record(onDevice: Boolean) {
                rule.waitText(p.title)
                rule.onAllNodesWithText(p.title)[0].performTouchInput { longClick() }
                rule.onNodeWithText("Record").performClick()
                // Picks the toggle that sits next to the "Record on this device" label.
                if (onDevice) rule.onAllNodes(isToggleable() and hasAnySibling(hasText("Record on this device")))[0].performClick()
                rule.onNodeWithText("Record").performClick()
            }

            record(onDevice = false)
            toast("Scheduled: ${p.title}")
            val rec = server().single()
            assertEquals(listOf("1", p.title), listOf(rec.s("channel"), rec.s("custom_properties", "program", "title")))
            // The server start is moved earlier by the pre-roll and the end later by the
            // post-roll. For example, a 10:00 to 11:00 programme is stored as 09:58 to 11:03.
            assertEquals(p.startMillis - 2 * 60_000, millis(rec.s("start_time")))
            assertEquals(p.endMillis + 3 * 60_000, millis(rec.s("end_time")))

            record(onDevice = true)
            toast("Recording: ${p.title}")
            // The device recording only asks for its service to start, so the test builds the
            // service from that intent and runs startCommand itself.
            val intent = shadowOf(app).nextStartedService
            Robolectric.buildService(LocalRecordingService::class.java, intent).create().startCommand(0, 1)
            rule.onNodeWithText("DVR").performClick()
            // The list shows the server row still recording and the device row completed.
            rule.waitText("Recording · Server")
            rule.waitText("Completed · This device", substring = true)
            rule.onNodeWithText("Completed · This device", substring = true).performClick()
            // Opening the completed row plays it, and the file is found through the player's
            // current media item URI.
            val file = File(Uri.parse(sc.player(rule).currentMediaItem!!.localConfiguration!!.uri.toString()).path!!)
            // The stub streams 4000 MPEG-TS packets of 188 bytes.
            assertEquals(752_000L, file.length())
            assertEquals(0x47, file.readBytes()[0].toInt())
        }
    }

    @Test
    fun stoppingALocalRecordingStopsItsServiceAndReleasesItsWakeLock() {
        // Keep-awake makes the service take a wake lock, which is what the test later expects to
        // see released.
        runBlocking { app.appPreferences.setDvrKeepAwake(true); app.appPreferences.setDvrMaxLocalStorageMb(0) }
        // The stream is slow to answer, so it is still open when the recording is stopped.
        stub.server.answerDelayMillis = 30_000
        LocalRecordingService.start(app, "${stub.baseUrl}/stream/news.zalvi.ts", "Zalvi News", "Show", System.currentTimeMillis() + 3_600_000, null)
        // The service is built from the intent that start() sent and runs its start command
        // directly.
        val service = Robolectric.buildService(LocalRecordingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val main = shadowOf(Looper.getMainLooper())
        // Idles the main looper every 20 ms until done holds. The check throws once 20 s have
        // passed.
        fun until(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done()) { check(System.currentTimeMillis() < end); main.idle(); Thread.sleep(20) }
        }
        until { ShadowPowerManager.getLatestWakeLock()?.isHeld == true }
        val row = runBlocking { service.localRecordingDao.observeAll().first() }.single()
        // stop is called on each poll until the service reports that it stopped itself.
        until { LocalRecordingService.stop(row.id); shadowOf(service).isStoppedBySelf }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(shadowOf(service).isForegroundStopped && shadowOf(service).notificationShouldRemoved)
        // A recording stopped early still ends with the COMPLETED status.
        assertEquals(DvrViewModel.STATUS_COMPLETED, runBlocking { service.localRecordingDao.observeAll().first() }.single().status)
    }

    @Test
    fun serverRecordingActionsChangeTheServerAndTheListAndAFailureToasts() {
        val t = System.currentTimeMillis()
        // Times are minute offsets from now. For example, rec(3, -10, 50, ...) started 10 minutes
        // ago and ends in 50, so it is live.
        fun rec(id: Int, from: Int, to: Int, title: String) =
            """{"id":$id,"channel":$id,"start_time":"${Instant.ofEpochMilli(t + from * 60_000L)}","end_time":"${Instant.ofEpochMilli(t + to * 60_000L)}","custom_properties":{"program":{"title":"$title","description":""}}}"""
        // Written straight into the file the stub serves before the app starts, so the list loads
        // these five recordings.
        recordings.writeText(
            listOf(rec(1, -120, -60, "Old News"), rec(2, -180, -150, "Older"), rec(3, -10, 50, "Live Match"),
                rec(4, 60, 120, "Later Show"), rec(5, 180, 240, "Spare")).joinToString(",", "[", "]"),
        )
        launchMain(stub, "dvr").use {
            rule.waitText("Later Show")
            // Rows: Older, Old News, Live Match, Later Show, Spare.
            act(3, "Edit")
            rule.onNode(hasSetTextAction() and hasText("Later Show")).performTextReplacement("Moved Show")
            rule.onNodeWithText("Save").performClick()
            toast("Recording updated.")
            assertEquals("Moved Show", server().first { it.s("id") == "4" }.s("custom_properties", "program", "title"))
            rule.waitText("Moved Show")

            // Row 3 is now "Moved Show", still id 4, so cancelling it removes id 4.
            act(3, "Cancel Recording")
            toast("Recording cancelled.")
            assertEquals(listOf("1", "2", "3", "5"), server().map { it.s("id") })

            // Row 2 is "Live Match" (id 3), and stopping it sets its stopped flag instead of
            // removing it.
            act(2, "Stop Recording")
            toast("Recording stopped.")
            assertEquals("true", server().first { it.s("id") == "3" }.s("custom_properties", "stopped"))

            // Row 1 is "Old News" (id 1).
            act(1, "Remove Commercials")
            toast("Remove Commercials started.")
            assertEquals("true", server().first { it.s("id") == "1" }.s("custom_properties", "comskip"))

            // Row 0 is "Older" (id 2). The second click on "Delete" confirms the dialog.
            act(0, "Delete")
            rule.onNodeWithText("Delete").performClick()
            toast("Recording deleted.")
            assertEquals(listOf("1", "3", "5"), server().map { it.s("id") })

            // Clear All deletes ids 1 and 3 and keeps id 5, the only recording still in the
            // future.
            rule.onNodeWithText("Clear All").performClick()
            rule.onNodeWithText("Delete All").performClick()
            toast("Deleted 2 recordings.")
            assertEquals(listOf("5"), server().map { it.s("id") })
            assertEquals(1, rule.onAllNodesWithContentDescription("Actions").fetchSemanticsNodes().size)

            // With the server stopped, the next action fails, and the row must stay in the list.
            stub.server.stop()
            act(0, "Cancel Recording")
            rule.waitUntil(20_000) { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Cancel failed: ") }
            rule.onNodeWithText("Spare").assertExists()
        }
    }
}
