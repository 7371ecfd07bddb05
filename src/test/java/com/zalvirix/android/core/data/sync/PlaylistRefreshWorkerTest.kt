/*
 * Runs the playlist refresh worker as WorkManager would, created by the app's Hilt worker factory
 * with hand-built WorkerParameters and no WorkManager scheduling. The test saves a playlist,
 * changes the stub's channel data on disk, then runs doWork with background refresh off and then
 * on. The cached lineup shows whether a reload took place.
 */
package com.zalvirix.android.core.data.sync

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.testing.StubServerRule
import com.zalvirix.android.testing.app
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The periodic refresh as WorkManager would run it, built by the app's HiltWorkerFactory. */
@RunWith(AndroidJUnit4::class)
class PlaylistRefreshWorkerTest {
    @get:Rule val stub = StubServerRule()

    private fun worker(): PlaylistRefreshWorker {
        // Runs each submitted task at once on the calling thread.
        val exec = Executor(Runnable::run)
        // The two trailing lambdas are the progress and foreground callbacks; they throw if the
        // worker reaches for them.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec, Dispatchers.Default,
            WorkManagerTaskExecutor(exec), app.workerFactory, { _, _, _ -> error("unused") }, { _, _, _ -> error("unused") },
        )
        // The worker is created by the app's factory so it gets its injected dependencies; the
        // cast fails if the factory returns no worker or another type.
        return app.workerFactory.createWorker(app, PlaylistRefreshWorker::class.java.name, params) as PlaylistRefreshWorker
    }

    @Test
    fun reloadsTheActivePlaylistOnlyWhenBackgroundRefreshIsOn() = runBlocking {
        val repo = app.playlistRepository
        repo.addPlaylist(PlaylistEntity("p", "Home", "${stub.baseUrl}/playlist.m3u", epgUrl = "${stub.baseUrl}/epg.xml", sourceType = SourceType.M3U))
        val file = stub.server.workDir.resolve("channels.json")
        // Renaming the last channel in the stub's data file makes a reload visible in the cached
        // lineup.
        file.writeText(file.readText().replace("Toon Time", "Toon Town"))
        val last = suspend { repo.cachedContent("p").channels.last().name }

        app.appPreferences.setBackgroundRefreshEnabled(false)
        // With background refresh off, the worker still reports success but leaves the cache
        // untouched.
        assertEquals(Result.success(), worker().doWork())
        assertEquals("Toon Time", last())

        app.appPreferences.setBackgroundRefreshEnabled(true)
        assertEquals(Result.success(), worker().doWork())
        // With it on, the cache holds the edited lineup.
        assertEquals("Toon Town", last())
        // The guide was reloaded too, with programmes across six distinct channel ids.
        assertEquals(6, repo.cachedContent("p").programmes.map { it.channelId }.distinct().size)
    }
}
