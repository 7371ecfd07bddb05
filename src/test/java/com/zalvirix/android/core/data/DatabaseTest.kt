/*
 * Exercises the Room DAOs through the same Hilt graph the app uses, taking them from
 * LocalRecordingService's injected fields and the reminder receiver's entry point. The tests cover
 * a playlist round trip and the cascade on deleting it, the single-active rule, replacement of the
 * lineup and guide caches per playlist, and the ordering and updates of local recordings. The
 * repository reads the same database, so DAO writes show up in its flows and caches.
 */
package com.zalvirix.android.core.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import com.zalvirix.android.core.data.repository.PlaylistContent
import com.zalvirix.android.feature.dvr.LocalRecordingService
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver.ReminderReceiverEntryPoint
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The DAOs as the graph injects them into LocalRecordingService, the reminder receiver and the repository. */
@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    @get:Rule val stub = StubServerRule()

    /**
     * Building and creating the service through Robolectric runs Hilt injection, which fills its
     * DAO fields; lazy builds it once per test instance.
     */
    private val service by lazy { Robolectric.buildService(LocalRecordingService::class.java).create().get() }
    private val playlists get() = service.playlistDao
    private val recordings get() = service.localRecordingDao
    /**
     * The getter resolves the entry point again on each access; the DAO comes from the app's graph
     * either way.
     */
    private val reminders get() = EntryPointAccessors.fromApplication(app, ReminderReceiverEntryPoint::class.java).reminderDao()
    private val repo get() = app.playlistRepository

    private fun playlist(id: String) = PlaylistEntity(
        id = id, name = id, urlString = "${stub.baseUrl}/playlist.m3u", epgUrl = "${stub.baseUrl}/epg.xml", sourceType = SourceType.M3U,
    )

    private fun recording(title: String, startedAt: Long, playlistId: String? = null) =
        LocalRecordingEntity(channelName = "N", title = title, filePath = "/$title", startedAt = startedAt, status = "recording", playlistId = playlistId)

    @Test
    fun playlistRoundTripsAndOnlyADeleteCascades() = runBlocking {
        // Every optional field is set, so the equality check below covers each column's round
        // trip.
        val a = playlist("a").copy(apiKey = "k", lanUrlString = "http://lan", lastRefreshedAt = 5, isActive = true, dispatcharrProfileId = 3)
        playlists.upsert(a)
        assertEquals(a, playlists.getById("a"))
        // A reminder and, below, a recording are created under playlist "a" to test whether they
        // survive each change to it.
        reminders.upsert(ReminderEntity("a:1", "N", "T", 1_000, 2_000, 11, "a"))
        val rec = recordings.insert(recording("T", 1_000, "a"))
        // Upserting an existing id must update the row in place: the reminder and the recording
        // still exist afterwards, so the playlist was not deleted and inserted again.
        playlists.upsert(a.copy(name = "Renamed"))
        assertEquals("Renamed", playlists.getById("a")?.name)
        assertTrue(reminders.observeIsSet("a:1").first())
        assertNotNull(recordings.getById(rec))
        playlists.delete("a")
        assertNull(playlists.getById("a"))
        // Only an actual delete removes the playlist's reminder and recording.
        assertFalse(reminders.observeIsSet("a:1").first())
        assertNull(recordings.getById(rec))
    }

    @Test
    fun onlyOnePlaylistIsActive() = runBlocking {
        // "a" starts as the active playlist; "b" keeps the defaults.
        playlists.upsertAll(listOf(playlist("a").copy(isActive = true, displayOrder = 1), playlist("b")))
        playlists.setActive("b")
        assertEquals("b", repo.activePlaylist.first()?.id)
        // After setActive, "b" is listed first and is the only active one, and "a" has been
        // switched off.
        assertEquals(listOf("b" to true, "a" to false), playlists.allOnce().map { it.id to it.isActive })
    }

    @Test
    fun lineupAndGuideCachesAreReplacedPerPlaylist() = runBlocking {
        val a = playlist("a")
        val b = playlist("b")
        playlists.upsertAll(listOf(a, b))
        val loaded = repo.refresh(a)
        repo.refresh(b)
        // Refreshing "a" a second time must replace its cache, not add to it, so the cache still
        // equals the first load.
        repo.refresh(a)
        assertTrue(loaded.channels.isNotEmpty() && loaded.programmes.isNotEmpty())
        val cached = repo.cachedContent("a")
        assertEquals(loaded.channels, cached.channels)
        // Programmes are compared by count only.
        assertEquals(loaded.programmes.size, cached.programmes.size)

        // Saved with start 2,000 before start 1,000, the guide reads back as 1,000 then 2,000, in
        // start order.
        val guide = listOf(EPGProgramme("n", "Late", 2_000, 3_000, "D", "News,Talk", 42), EPGProgramme("n", "Early", 1_000, 2_000))
        repo.saveEpgToCache("a", guide)
        assertEquals(guide.reversed(), repo.cachedContent("a").programmes)
        // An edited playlist that is not active loses its caches; the other keeps them.
        repo.updatePlaylist(b.copy(name = "B2"))
        // The edited inactive playlist now has an empty lineup and guide.
        assertEquals(PlaylistContent(emptyList(), emptyList()), repo.cachedContent("b"))
        assertEquals(loaded.channels, repo.cachedContent("a").channels)
    }

    @Test
    fun localRecordingsAreUpdatedListedNewestFirstAndDeleted() = runBlocking {
        val first = recordings.insert(recording("One", 1_000))
        val second = recordings.insert(recording("Two", 5_000))
        // Marks the first recording completed, with an end time of 4,000 and a size of 2,048
        // bytes.
        recordings.updateStatus(first, "completed", 4_000, 2_048)
        // Listed newest first by start time: the one started at 5,000 comes before the one started
        // at 1,000.
        assertEquals(listOf(second, first), recordings.observeAll().first().map { it.id })
        // The whole row is compared against the inserted values with the same id and the updated
        // fields.
        assertEquals(recording("One", 1_000).copy(first, status = "completed", endedAt = 4_000, byteSize = 2_048), recordings.getById(first))
        recordings.delete(second)
        assertEquals(listOf(first), recordings.observeAll().first().map { it.id })
    }
}
