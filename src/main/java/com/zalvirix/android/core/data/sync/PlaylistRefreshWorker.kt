/*
 * Runs a periodic background refresh of the active playlist through the repository. schedule
 * either enqueues or cancels that work under the single name UNIQUE_NAME. Each run first checks
 * the preference and does nothing when it is off.
 */
package com.zalvirix.android.core.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zalvirix.android.core.data.repository.PlaylistRepository
import com.zalvirix.android.core.preferences.AppPreferences
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException

/**
 * Reloads the active playlist's channels and guide from its source while background refresh
 * is on. A failed load is retried with WorkManager's backoff.
 */
@HiltWorker
class PlaylistRefreshWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val repository: PlaylistRepository,
    private val prefs: AppPreferences,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // When backgroundRefreshEnabledOnce returns false, the run reports success rather than
        // failure, so WorkManager schedules no retry and the periodic request stays enqueued.
        if (!prefs.backgroundRefreshEnabledOnce()) return Result.success()
        return try {
            repository.refreshActivePlaylist()
            Result.success()
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets WorkManager stop the coroutine as a normal stop,
            // instead of turning it into a retry.
            throw e
        } catch (e: Exception) {
            // Any other failure from the refresh asks WorkManager to run the work again after its
            // backoff delay.
            Result.retry()
        }
    }

    companion object {
        const val UNIQUE_NAME = "playlist-refresh"

        /** Keeps one periodic refresh enqueued while [enabled], and cancels it otherwise. */
        fun schedule(context: Context, enabled: Boolean) {
            val wm = WorkManager.getInstance(context)
            if (!enabled) {
                wm.cancelUniqueWork(UNIQUE_NAME)
                return
            }
            // The work repeats every six hours and runs only while a network connection is
            // available.
            val request = PeriodicWorkRequestBuilder<PlaylistRefreshWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP leaves an already enqueued request untouched, so calling schedule(context,
            // true) again does not restart the six-hour period.
            wm.enqueueUniquePeriodicWork(UNIQUE_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
