package com.zalvirix.android

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.zalvirix.android.core.data.repository.PlaylistRepository
import com.zalvirix.android.core.debug.DebugLogger
import com.zalvirix.android.core.debug.MemoryPressureBus
import com.zalvirix.android.core.debug.ResourceTelemetry
import com.zalvirix.android.core.network.ActivePlaylistCredentials
import com.zalvirix.android.core.network.DispatcharrWarmupCoordinator
import com.zalvirix.android.core.network.NetworkSettings
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.multiview.MultiviewStore
import com.zalvirix.android.feature.reminders.ReminderBannerBus
import com.zalvirix.android.feature.settings.currentSsid
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch

/**
 * The application: owns the Hilt root component (through [Hilt_ZalviRixApplication]),
 * hands WorkManager the Hilt worker factory, and starts the app-wide background work.
 * Injecting [playlistRepository] at start also starts its feed of [activeCredentials].
 */
@HiltAndroidApp(Application::class)
class ZalviRixApplication : Hilt_ZalviRixApplication(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var dispatcharrWarmup: DispatcharrWarmupCoordinator
    @Inject lateinit var debugLogger: DebugLogger
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var reminderBannerBus: ReminderBannerBus
    @Inject lateinit var resourceTelemetry: ResourceTelemetry
    @Inject lateinit var multiviewStore: MultiviewStore
    @Inject lateinit var memoryPressureBus: MemoryPressureBus
    @Inject lateinit var activeCredentials: ActivePlaylistCredentials
    @Inject lateinit var playlistRepository: PlaylistRepository

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        dispatcharrWarmup.start()
        appScope.launch {
            appPreferences.debugLoggingEnabled.collectIndexed { i, enabled ->
                debugLogger.enabled = enabled
                // The start is recorded once the logging setting is known, so a log that is on gets it.
                if (i == 0) appScope.launch(Dispatchers.Main) { resourceTelemetry.record("start") }
            }
        }
        NetworkSettings.currentSsid = { currentSsid(this) }
        appScope.launch { appPreferences.networkTimeoutSecs.collect { NetworkSettings.timeoutSecs = it } }
        appScope.launch { appPreferences.maxRetries.collect { NetworkSettings.maxRetries = it } }
        appScope.launch { appPreferences.homeSsids.collect { NetworkSettings.homeSsids = it } }
        // Under critical pressure multiview keeps only the tile with audio; the playlist view
        // model drops its guide on the same bus.
        appScope.launch {
            memoryPressureBus.levels.collect { if (MemoryPressureBus.isCritical(it)) multiviewStore.shedInactiveTiles() }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        resourceTelemetry.record("trim level $level")
        memoryPressureBus.publish(level)
    }
}
