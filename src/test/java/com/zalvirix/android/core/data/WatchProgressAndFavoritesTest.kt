/*
 * Tests watch progress and favourites through the view models that own their DAOs, each taken from
 * a freshly launched MainActivity. Writes happen in coroutines inside those view models, so each
 * check polls while idling Robolectric's main looper until the expected state shows up. Progress
 * is tied to the active playlist and goes when that playlist is deleted; favourites keep their
 * insertion order.
 */
package com.zalvirix.android.core.data

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvirix.android.MainActivity
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.feature.dvr.LocalRecordingService
import com.zalvirix.android.feature.favorites.FavoritesViewModel
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel
import com.zalvirix.android.testing.StubServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Watch progress and favourites, through the view models that hold their DAOs. */
@RunWith(AndroidJUnit4::class)
class WatchProgressAndFavoritesTest {
    @get:Rule val stub = StubServerRule()

    private fun until(condition: () -> Boolean) {
        // Up to 200 tries, 25 ms apart, for about five seconds; idling the main looper lets
        // coroutines posted to it run between checks.
        repeat(200) { if (condition()) return; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        fail("timed out")
    }

    private inline fun <reified T : ViewModel> withVm(block: (T) -> Unit) = ActivityScenario.launch(MainActivity::class.java).use { sc ->
        lateinit var vm: T
        // onActivity runs at once on the main thread, so vm is set before the block runs; the
        // scenario stays open until the block returns.
        sc.onActivity { vm = ViewModelProvider(it)[T::class.java] }
        block(vm)
    }

    @Test
    fun progressIsUpsertedOwnedByTheActivePlaylist() = withVm<WatchProgressViewModel> { vm ->
        val playlists = Robolectric.buildService(LocalRecordingService::class.java).create().get().playlistDao
        val p = PlaylistEntity("p", "P", "${stub.baseUrl}/playlist.m3u", sourceType = SourceType.M3U, isActive = true)
        runBlocking { playlists.upsert(p) }
        fun progress() = runBlocking { vm.progressOf("m1") }
        // Each save returns a job, and the test waits for it to finish, so the write of 50,000 ms
        // lands last.
        listOf(10_000L, 50_000L).forEach { vm.save("m1", "Film", null, it, 100_000, "movie").let { j -> until { j.isCompleted } } }
        // Upserting kept one row, holding the later position and tagged with the active playlist
        // "p".
        assertEquals(50_000L to "p", progress()?.let { it.positionMs to it.playlistId })
        runBlocking { playlists.upsert(p.copy(name = "P2")) }
        // Renaming the playlist leaves its progress in place.
        assertNotNull(progress())
        runBlocking { playlists.delete("p") }
        // Deleting the playlist removes its progress as well.
        assertNull(progress())
    }

    @Test
    fun favouritesToggleAndNewOnesGoLast() = withVm<FavoritesViewModel> { vm ->
        fun toggle(id: String, expected: List<String>) {
            vm.toggleFavorite(M3UChannel(id, id, "u"))
            until { vm.favoriteIds.value.toList() == expected }
        }
        toggle("a", listOf("a"))
        toggle("b", listOf("a", "b"))
        // Toggling an existing favourite removes it.
        toggle("a", listOf("b"))
        // A re-added favourite goes to the end: from [b], adding "a" gives [b, a].
        toggle("a", listOf("b", "a"))
    }
}
