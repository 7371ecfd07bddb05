package com.zalvirix.android.feature.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.category.CustomCategoryEntry
import com.zalvirix.android.core.category.ProgramCategory
import com.zalvirix.android.core.data.sync.PlaylistRefreshWorker
import com.zalvirix.android.core.debug.DebugLogger
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.ui.theme.AppTheme
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject

/**
 * Settings read and written by the settings screens and the Live TV, guide and player screens.
 * Flows come straight from [AppPreferences]; setters store on [viewModelScope] and return at once.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: AppPreferences,
    private val debugLogger: DebugLogger,
) : ViewModel() {

    private fun store(block: suspend AppPreferences.() -> Unit) {
        viewModelScope.launch { prefs.block() }
    }

    val selectedTheme = prefs.selectedTheme
    val useCustomAccent = prefs.useCustomAccent
    val customAccentHex = prefs.customAccentHex
    val categoryPalette = prefs.categoryPalette
    val displayScaleLiveTV = prefs.displayScaleLiveTV
    val displayScaleMovies = prefs.displayScaleMovies
    val guideScale = prefs.guideScale

    fun setSelectedTheme(theme: AppTheme) = store { setSelectedTheme(theme) }
    fun setUseCustomAccent(enabled: Boolean) = store { setUseCustomAccent(enabled) }

    /** A blank [hex] clears the custom accent. */
    fun setCustomAccentHex(hex: String) = store { setCustomAccentHex(hex) }
    fun setCategoryColorsEnabled(enabled: Boolean) = store { setCategoryColorsEnabled(enabled) }
    fun setCategoryBucketEnabled(bucket: ProgramCategory, enabled: Boolean) = store { setCategoryBucketEnabled(bucket, enabled) }

    /** Null or blank [hex] returns [bucket] to its default colour. */
    fun setCategoryBucketHex(bucket: ProgramCategory, hex: String?) = store { setCategoryBucketHex(bucket, hex) }
    fun setCustomCategories(list: List<CustomCategoryEntry>) = store { setCustomCategories(list) }
    fun setDisplayScaleLiveTV(scale: Float) = store { setDisplayScaleLiveTV(scale) }
    fun setDisplayScaleMovies(scale: Float) = store { setDisplayScaleMovies(scale) }
    fun setGuideScale(scale: Float) = store { setGuideScale(scale) }

    val defaultLiveTVView = prefs.defaultLiveTVView
    val appleTVChannelFlip = prefs.appleTVChannelFlip
    val streamBufferSize = prefs.streamBufferSize

    fun setDefaultLiveTVView(view: String) = store { setDefaultLiveTVView(view) }
    fun setAppleTVChannelFlip(enabled: Boolean) = store { setAppleTVChannelFlip(enabled) }
    fun setStreamBufferSize(id: String) = store { setStreamBufferSize(id) }
    fun setLastWatchedChannelId(id: String) = store { setLastWatchedChannelId(id) }
    fun recordRecentChannel(id: String) = store { recordRecentChannel(id) }

    val networkTimeoutSecs = prefs.networkTimeoutSecs
    val maxRetries = prefs.maxRetries
    val homeSsids = prefs.homeSsids

    fun setNetworkTimeoutSecs(secs: Double) = store { setNetworkTimeoutSecs(secs) }
    fun setMaxRetries(count: Int) = store { setMaxRetries(count) }
    fun setHomeSsids(ssids: Set<String>) = store { setHomeSsids(ssids) }

    val hiddenGroups = prefs.hiddenGroups

    fun setHiddenGroups(groups: Set<String>) = store { setHiddenGroups(groups) }

    val dvrDefaultPreRollMins = prefs.dvrDefaultPreRollMins
    val dvrDefaultPostRollMins = prefs.dvrDefaultPostRollMins
    val dvrKeepAwake = prefs.dvrKeepAwake
    val dvrCustomFolderUri = prefs.dvrCustomFolderUri
    val dvrMaxLocalStorageMb = prefs.dvrMaxLocalStorageMb

    fun setDvrDefaultPreRollMins(mins: Int) = store { setDvrDefaultPreRollMins(mins) }
    fun setDvrDefaultPostRollMins(mins: Int) = store { setDvrDefaultPostRollMins(mins) }
    fun setDvrKeepAwakeDuringRecording(enabled: Boolean) = store { setDvrKeepAwake(enabled) }

    /** A blank [uri] returns recordings to the default folder. */
    fun setDvrCustomFolderUri(uri: String) = store { setDvrCustomFolderUri(uri) }
    fun setDvrMaxLocalStorageMb(mb: Int) = store { setDvrMaxLocalStorageMb(mb) }

    val multiviewAudioFocusStyle = prefs.multiviewAudioFocusStyle
    val multiviewTilePadding = prefs.multiviewTilePadding
    val multiviewTileCornersRounded = prefs.multiviewTileCornersRounded

    fun setMultiviewAudioFocusStyle(id: String) = store { setMultiviewAudioFocusStyle(id) }
    fun setMultiviewTilePadding(enabled: Boolean) = store { setMultiviewTilePadding(enabled) }
    fun setMultiviewTileCornersRounded(enabled: Boolean) = store { setMultiviewTileCornersRounded(enabled) }

    val skipLoadingScreen = prefs.skipLoadingScreen
    val autoResumeLastChannel = prefs.autoResumeLastChannel
    val defaultTab = prefs.defaultTab
    val backgroundRefreshEnabled = prefs.backgroundRefreshEnabled
    val epgWindowHours = prefs.epgWindowHours
    val debugLoggingEnabled = prefs.debugLoggingEnabled

    fun setSkipLoadingScreen(enabled: Boolean) = store { setSkipLoadingScreen(enabled) }
    fun setAutoResumeLastChannel(enabled: Boolean) = store { setAutoResumeLastChannel(enabled) }
    fun setDefaultTab(tab: String) = store { setDefaultTab(tab) }
    fun setEpgWindowHours(hours: Int) = store { setEpgWindowHours(hours) }

    /** Stores the switch and keeps the periodic playlist refresh scheduled only while it is on. */
    fun setBackgroundRefreshEnabled(enabled: Boolean) = store {
        setBackgroundRefreshEnabled(enabled)
        PlaylistRefreshWorker.schedule(context, enabled)
    }

    /** Stores the switch and starts or stops writing the log file at once. */
    fun setDebugLoggingEnabled(enabled: Boolean) = store {
        setDebugLoggingEnabled(enabled)
        debugLogger.enabled = enabled
    }

    val logFile: File get() = debugLogger.logFile

    suspend fun readLog(): String = withContext(Dispatchers.IO) { debugLogger.read() }
}
