/*
 * Keeps the app's settings in one Preferences DataStore and exposes each as a Flow that maps every
 * stored snapshot to a typed value, falling back to a default when the key is unset. Suspend
 * "Once" readers take only the first snapshot, for one-off checks. Each setter runs one store.edit
 * transaction, through either a package helper or an edit object. The companion's keys are the
 * state that readers and writers share. exportSyncedPreferences turns some of them into a string
 * map for Drive sync, and applySyncedPreferences reads such a map back.
 */
package com.zalvirix.android.core.preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.CustomCategoryEntry
import com.zalvirix.android.core.category.ProgramCategory
import com.zalvirix.android.core.sync.SyncCategory
import com.zalvirix.android.ui.theme.AppTheme
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * App settings over [appDataStore]. Flows emit once per stored snapshot with the readers'
 * defaults; setters write through the edit helpers of this package.
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * A getter, so the DataStore comes from the context extension on each access instead of being
     * held in a field; every flow and setter here goes through it.
     */
    private val store get() = context.appDataStore

    /** Every stored snapshot. */
    val data: Flow<Preferences> get() = store.data

    val selectedTheme: Flow<AppTheme> get() = SelectedThemeFlow(data)
    /**
     * Unset boolean keys read as false, so a fresh install and an explicit false look the same to
     * collectors.
     */
    val useCustomAccent: Flow<Boolean> get() = data.map { it[KEY_USE_CUSTOM_ACCENT] ?: false }
    /**
     * orEmpty turns a missing string into an empty one; defaultTab, lastSeenWhatsNewVersion,
     * dvrCustomFolderUri and syncAccountEmail follow the same rule.
     */
    val customAccentHex: Flow<String> get() = data.map { it[KEY_CUSTOM_ACCENT_HEX].orEmpty() }
    val categoryPalette: Flow<CategoryPaletteState> get() = CategoryPaletteFlow(data, this)
    val defaultTab: Flow<String> get() = data.map { it[KEY_DEFAULT_TAB].orEmpty() }
    val defaultLiveTVView: Flow<String> get() = data.defaultLiveTvView()
    val displayScaleLiveTV: Flow<Float> get() = data.displayScaleLiveTv()
    val displayScaleMovies: Flow<Float> get() = data.displayScaleMovies()
    val guideScale: Flow<Float> get() = data.guideScale()
    val skipLoadingScreen: Flow<Boolean> get() = SkipLoadingScreenFlow(data)
    val appleTVChannelFlip: Flow<Boolean> get() = AppleTvChannelFlipFlow(data)
    val autoResumeLastChannel: Flow<Boolean> get() = AutoResumeFlow(data)
    val lastWatchedChannelId: Flow<String> get() = LastWatchedChannelIdFlow(data)
    val lastSeenWhatsNewVersion: Flow<String> get() = data.map { it[KEY_LAST_SEEN_WHATSNEW_VERSION].orEmpty() }
    val debugLoggingEnabled: Flow<Boolean> get() = DebugLoggingFlow(data)
    /**
     * Unlike the other string settings, an unset buffer size reads as the literal "default" rather
     * than an empty string.
     */
    val streamBufferSize: Flow<String> get() = data.map { it[KEY_STREAM_BUFFER_SIZE] ?: "default" }
    /**
     * Falls back to DEFAULT_NETWORK_TIMEOUT_SECS (30.0) when unset; maxRetries and epgWindowHours
     * likewise fall back to 3 and 24 from the companion.
     */
    val networkTimeoutSecs: Flow<Double> get() = data.map { it[KEY_NETWORK_TIMEOUT] ?: DEFAULT_NETWORK_TIMEOUT_SECS }
    val maxRetries: Flow<Int> get() = data.map { it[KEY_MAX_RETRIES] ?: DEFAULT_MAX_RETRIES }
    val epgWindowHours: Flow<Int> get() = data.map { it[KEY_EPG_WINDOW_HOURS] ?: DEFAULT_EPG_WINDOW_HOURS }
    /**
     * Both sets are stored as one newline-joined string and go through splitLines, so a stored
     * "news", an empty line and "sports" yield the two-element set of news and sports.
     */
    val hiddenGroups: Flow<Set<String>> get() = data.map { splitLines(it[KEY_HIDDEN_GROUPS]) }
    val homeSsids: Flow<Set<String>> get() = data.map { splitLines(it[KEY_HOME_SSIDS]) }
    val backgroundRefreshEnabled: Flow<Boolean> get() = data.map { it[KEY_BG_REFRESH_ENABLED] ?: false }
    val multiviewAudioFocusStyle: Flow<String> get() = AudioFocusStyleFlow(data)
    val multiviewTileCornersRounded: Flow<Boolean> get() = MultiviewTileCornersRoundedFlow(data)
    val multiviewTilePadding: Flow<Boolean> get() = MultiviewTilePaddingFlow(data)
    /**
     * DVR pre-roll, post-roll and the storage cap all read as 0 when unset.
     */
    val dvrDefaultPreRollMins: Flow<Int> get() = data.map { it[KEY_DVR_DEFAULT_PRE_ROLL] ?: 0 }
    val dvrDefaultPostRollMins: Flow<Int> get() = data.map { it[KEY_DVR_DEFAULT_POST_ROLL] ?: 0 }
    val dvrKeepAwake: Flow<Boolean> get() = data.dvrKeepAwake()
    val dvrMaxLocalStorageMb: Flow<Int> get() = data.map { it[KEY_DVR_MAX_LOCAL_STORAGE_MB] ?: 0 }
    val dvrCustomFolderUri: Flow<String> get() = data.map { it[KEY_DVR_CUSTOM_FOLDER_URI].orEmpty() }
    val syncMasterEnabled: Flow<Boolean> get() = data.map { it[KEY_SYNC_MASTER] ?: false }
    val syncAccountEmail: Flow<String> get() = data.map { it[KEY_SYNC_ACCOUNT_EMAIL].orEmpty() }
    /**
     * 0L means no pull has been recorded yet; syncLastPushAt uses the same convention.
     */
    val syncLastPullAt: Flow<Long> get() = data.map { it[KEY_SYNC_LAST_PULL] ?: 0L }
    val syncLastPushAt: Flow<Long> get() = data.map { it[KEY_SYNC_LAST_PUSH] ?: 0L }

    /**
     * Builds a new flow for the given category on every call; nothing is cached per category.
     */
    fun syncCategoryEnabled(category: SyncCategory): Flow<Boolean> = SyncCategoryEnabledFlow(data, category)

    /**
     * Each Once reader uses first(), which suspends until the store has loaded, takes one value
     * and stops collecting, so it returns the value at call time and never updates.
     */
    suspend fun autoResumeLastChannelOnce(): Boolean = autoResumeLastChannel.first()
    suspend fun lastWatchedChannelIdOnce(): String = lastWatchedChannelId.first()
    /**
     * Splits the stored newline-joined string like splitLines but keeps a List, so the stored
     * order and any repeats survive.
     */
    suspend fun recentChannelIdsOnce(): List<String> =
        data.first()[KEY_RECENT_CHANNEL_IDS].orEmpty().split('\n').filter { it.isNotBlank() }
    suspend fun backgroundRefreshEnabledOnce(): Boolean = backgroundRefreshEnabled.first()
    suspend fun dvrKeepAwakeOnce(): Boolean = dvrKeepAwake.first()
    suspend fun dvrMaxLocalStorageMbOnce(): Int = dvrMaxLocalStorageMb.first()
    suspend fun dvrCustomFolderUriOnce(): String = dvrCustomFolderUri.first()
    suspend fun syncMasterEnabledOnce(): Boolean = syncMasterEnabled.first()
    suspend fun syncAccountEmailOnce(): String = syncAccountEmail.first()
    suspend fun syncCategoryEnabledOnce(category: SyncCategory): Boolean = syncCategoryEnabled(category).first()

    /** The stored token while it has not expired, else null. */
    suspend fun syncAccessTokenOnce(): String? {
        // Token and expiry are read from the same snapshot, so the pair always belongs together.
        val prefs = data.first()
        val expiry = prefs[KEY_SYNC_TOKEN_EXPIRY] ?: 0L
        // A missing expiry counts as 0, so a token stored without one is never returned; the
        // expiry must be strictly later than now, so a token expiring this very millisecond gives
        // null too.
        return prefs[KEY_SYNC_ACCESS_TOKEN]?.takeIf { expiry > System.currentTimeMillis() }
    }

    /**
     * Each setter is a single edit call, which applies its change atomically and suspends until
     * the new snapshot is written; lambdas and edit objects are interchangeable here because both
     * are suspend (MutablePreferences) -> Unit transforms.
     */
    suspend fun setSelectedTheme(theme: AppTheme) { store.edit { editSelectedTheme(it, theme) } }
    suspend fun setUseCustomAccent(value: Boolean) { store.edit(SetUseCustomAccentEdit(value)) }
    /**
     * CustomAccentHexEdit trims, drops a leading #, uppercases and keeps six characters, and
     * clears the key when nothing is left.
     */
    suspend fun setCustomAccentHex(value: String) { store.edit(CustomAccentHexEdit(value)) }
    suspend fun setCategoryColorsEnabled(value: Boolean) { store.edit(CategoryColorsEnabledEdit(value)) }
    /**
     * A null or blank hex removes the bucket's key; any other value is uppercased, stripped of #
     * and cut to six characters.
     */
    suspend fun setCategoryBucketHex(bucket: ProgramCategory, hex: String?) {
        store.edit(CategoryBucketHexEdit(bucket, hex))
    }
    suspend fun setCategoryBucketEnabled(bucket: ProgramCategory, enabled: Boolean) {
        store.edit { it.setCategoryBucketEnabled(bucket, enabled) }
    }
    /**
     * An empty list removes the stored JSON instead of writing an empty array.
     */
    suspend fun setCustomCategories(list: List<CustomCategoryEntry>) { store.edit(CustomCategoriesEdit(list)) }
    suspend fun resetCategoryPalette() { store.edit { it.resetCategoryPalette() } }
    suspend fun setDefaultTab(value: String) { store.edit(DefaultTabEdit(value)) }
    suspend fun setDefaultLiveTVView(value: String) { store.edit(DefaultLiveTvViewEdit(value)) }
    /**
     * Scales arrive as Float but live under Double keys; the edit objects widen them before
     * writing.
     */
    suspend fun setDisplayScaleLiveTV(value: Float) { store.edit(DisplayScaleLiveTvEdit(value)) }
    suspend fun setDisplayScaleMovies(value: Float) { store.edit(DisplayScaleMoviesEdit(value)) }
    suspend fun setGuideScale(value: Float) { store.edit(GuideScaleEdit(value)) }
    suspend fun setSkipLoadingScreen(value: Boolean) { store.edit { editSkipLoadingScreen(it, value) } }
    suspend fun setAppleTVChannelFlip(value: Boolean) { store.edit { it.setAppleTVChannelFlip(value) } }
    suspend fun setAutoResumeLastChannel(value: Boolean) { store.edit { it.setAutoResumeLastChannel(value) } }
    suspend fun setLastWatchedChannelId(value: String) { store.edit(LastWatchedChannelIdEdit(value)) }
    suspend fun recordRecentChannel(id: String) { store.edit { it.recordRecentChannel(id) } }
    suspend fun setLastSeenWhatsNewVersion(value: String) { store.edit(LastSeenWhatsNewVersionEdit(value)) }
    suspend fun setDebugLoggingEnabled(value: Boolean) { store.edit(DebugLoggingEnabledEdit(value)) }
    suspend fun setStreamBufferSize(value: String) { store.edit { editStreamBufferSize(it, value) } }
    suspend fun setNetworkTimeoutSecs(value: Double) { store.edit { editNetworkTimeoutSecs(it, value) } }
    suspend fun setMaxRetries(value: Int) { store.edit(MaxRetriesEdit(value)) }
    suspend fun setEpgWindowHours(value: Int) { store.edit(EpgWindowHoursEdit(value)) }
    suspend fun setHiddenGroups(groups: Set<String>) { store.edit(HiddenGroupsEdit(groups)) }
    suspend fun setHomeSsids(ssids: Set<String>) { store.edit(HomeSsidsEdit(ssids)) }
    suspend fun setBackgroundRefreshEnabled(value: Boolean) { store.edit { it.setBackgroundRefreshEnabled(value) } }
    suspend fun setMultiviewAudioFocusStyle(value: String) { store.edit { editMultiviewAudioFocusStyle(it, value) } }
    suspend fun setMultiviewTileCornersRounded(value: Boolean) { store.edit { editMultiviewTileCornersRounded(it, value) } }
    suspend fun setMultiviewTilePadding(value: Boolean) { store.edit { editMultiviewTilePadding(it, value) } }
    suspend fun setDvrDefaultPreRollMins(value: Int) { store.edit(DvrDefaultPreRollMinsEdit(value)) }
    suspend fun setDvrDefaultPostRollMins(value: Int) { store.edit(DvrDefaultPostRollMinsEdit(value)) }
    suspend fun setDvrKeepAwake(value: Boolean) { store.edit(DvrKeepAwakeEdit(value)) }
    suspend fun setDvrMaxLocalStorageMb(value: Int) { store.edit(DvrMaxLocalStorageEdit(value)) }
    /**
     * A blank URI clears the stored folder; other values are written as given, untrimmed.
     */
    suspend fun setDvrCustomFolderUri(value: String) { store.edit(DvrCustomFolderUriEdit(value)) }
    suspend fun setSyncMasterEnabled(value: Boolean) { store.edit(SetSyncMasterEnabledEdit(value)) }
    suspend fun setSyncAccountEmail(value: String) { store.edit { editSyncAccountEmail(it, value) } }
    suspend fun setSyncCategoryEnabled(category: SyncCategory, value: Boolean) {
        store.edit { editSyncCategoryEnabled(it, category, value) }
    }
    suspend fun setSyncLastPullAt(value: Long) { store.edit { editSyncLastPullAt(it, value) } }
    suspend fun setSyncLastPushAt(value: Long) { store.edit { editSyncLastPushAt(it, value) } }
    suspend fun saveSyncToken(token: String, expiryMs: Long) { store.edit { it.saveSyncToken(token, expiryMs) } }
    suspend fun clearSyncToken() { store.edit { it.clearSyncToken() } }

    /** Applies pulled preference values (see [applySyncedPreferences] for the key names). */
    suspend fun applySyncedPreferences(keys: Map<String, String>) { store.edit { it.applySyncedPreferences(keys) } }

    /** The synced preference values, under the names [applySyncedPreferences] reads. */
    suspend fun exportSyncedPreferences(): Map<String, String> {
        // One snapshot is read so every exported value comes from the same state.
        val prefs = data.first()
        // LinkedHashMap keeps insertion order, so the export always lists keys in the order
        // written below.
        val out = LinkedHashMap<String, String>()
        // Only stored keys are exported; unset settings are left out rather than sent as their
        // defaults, and each export name equals the DataStore key name in the companion.
        prefs[KEY_SELECTED_THEME]?.let { out["selectedTheme"] = it }
        prefs[KEY_DEFAULT_TAB]?.let { out["defaultTab"] = it }
        prefs[KEY_DEFAULT_LIVE_TV_VIEW]?.let { out["defaultLiveTVView"] = it }
        // Booleans are exported as the strings "true" or "false".
        prefs[KEY_SKIP_LOADING_SCREEN]?.let { out["skipLoadingScreen"] = it.toString() }
        prefs[KEY_APPLE_TV_CHANNEL_FLIP]?.let { out["appleTVChannelFlip"] = it.toString() }
        prefs[KEY_AUTO_RESUME_LAST_CHANNEL]?.let { out["autoResumeLastChannel"] = it.toString() }
        prefs[KEY_CATEGORY_MASTER_ENABLE]?.let { out["enableCategoryColors"] = it.toString() }
        prefs[KEY_CATEGORY_CUSTOM_JSON]?.let { out["customCategoryColors.v1"] = it }
        prefs[KEY_HIDDEN_GROUPS]?.let { out["hiddenGroups.v1"] = it }
        prefs[KEY_USE_CUSTOM_ACCENT]?.let { out["useCustomAccent"] = it.toString() }
        prefs[KEY_CUSTOM_ACCENT_HEX]?.let { out["customAccentHex"] = it }
        // Each ProgramCategory adds up to two entries, its hex and its enabled flag, named by the
        // bucket's own storage keys, which also serve as the DataStore key names.
        ProgramCategory.entries.forEach { bucket ->
            prefs[stringPreferencesKey(bucket.hexStorageKey)]?.let { out[bucket.hexStorageKey] = it }
            prefs[booleanPreferencesKey(bucket.enabledStorageKey)]?.let { out[bucket.enabledStorageKey] = it.toString() }
        }
        return out
    }

    /**
     * Shared by hiddenGroups and homeSsids; null or empty input gives an empty set.
     */
    private fun splitLines(raw: String?): Set<String> =
        raw.orEmpty().split('\n').filter { it.isNotBlank() }.toSet()

    /**
     * The string names below are the on-disk identifiers: renaming one leaves values stored under
     * the old name unreadable, and exportSyncedPreferences repeats several of these names as
     * literals, so both places must change together.
     */
    companion object {
        // Fallbacks the flows use when the matching key is unset.
        const val DEFAULT_NETWORK_TIMEOUT_SECS = 30.0
        const val DEFAULT_MAX_RETRIES = 3
        const val DEFAULT_EPG_WINDOW_HOURS = 24

        val KEY_SELECTED_THEME = stringPreferencesKey("selectedTheme")
        val KEY_USE_CUSTOM_ACCENT = booleanPreferencesKey("useCustomAccent")
        val KEY_CUSTOM_ACCENT_HEX = stringPreferencesKey("customAccentHex")
        val KEY_CATEGORY_MASTER_ENABLE = booleanPreferencesKey("enableCategoryColors")
        val KEY_CATEGORY_CUSTOM_JSON = stringPreferencesKey("customCategoryColors.v1")
        val KEY_DEFAULT_TAB = stringPreferencesKey("defaultTab")
        val KEY_DEFAULT_LIVE_TV_VIEW = stringPreferencesKey("defaultLiveTVView")
        // Display and guide scales are Double keys although their flows and setters use Float.
        val KEY_DISPLAY_SCALE_LIVE_TV = doublePreferencesKey("displayScaleLiveTV")
        val KEY_DISPLAY_SCALE_MOVIES = doublePreferencesKey("displayScaleMovies")
        val KEY_GUIDE_SCALE = doublePreferencesKey("guideScale")
        val KEY_SKIP_LOADING_SCREEN = booleanPreferencesKey("skipLoadingScreen")
        val KEY_APPLE_TV_CHANNEL_FLIP = booleanPreferencesKey("appleTVChannelFlip")
        val KEY_AUTO_RESUME_LAST_CHANNEL = booleanPreferencesKey("autoResumeLastChannel")
        val KEY_LAST_WATCHED_CHANNEL_ID = stringPreferencesKey("lastWatchedChannelId")
        // Holds recent channel ids as one newline-joined string, split again by
        // recentChannelIdsOnce.
        val KEY_RECENT_CHANNEL_IDS = stringPreferencesKey("recentChannelIds")
        val KEY_LAST_SEEN_WHATSNEW_VERSION = stringPreferencesKey("lastSeenWhatsNewVersion")
        val KEY_DEBUG_LOGGING_ENABLED = booleanPreferencesKey("debugLoggingEnabled")
        val KEY_STREAM_BUFFER_SIZE = stringPreferencesKey("streamBufferSize")
        val KEY_NETWORK_TIMEOUT = doublePreferencesKey("networkTimeoutSecs")
        val KEY_MAX_RETRIES = intPreferencesKey("maxRetries")
        val KEY_EPG_WINDOW_HOURS = intPreferencesKey("epgWindowHours")
        val KEY_HIDDEN_GROUPS = stringPreferencesKey("hiddenGroups.v1")
        val KEY_HOME_SSIDS = stringPreferencesKey("homeSsids")
        val KEY_BG_REFRESH_ENABLED = booleanPreferencesKey("backgroundRefreshEnabled")
        val KEY_MULTIVIEW_AUDIO_FOCUS_STYLE = stringPreferencesKey("multiviewAudioFocusStyle")
        val KEY_MULTIVIEW_TILE_CORNERS_ROUNDED = booleanPreferencesKey("multiviewTileCornersRounded")
        val KEY_MULTIVIEW_TILE_PADDING = booleanPreferencesKey("multiviewTilePadding")
        val KEY_DVR_DEFAULT_PRE_ROLL = intPreferencesKey("dvrDefaultPreRollMins")
        val KEY_DVR_DEFAULT_POST_ROLL = intPreferencesKey("dvrDefaultPostRollMins")
        val KEY_DVR_KEEP_AWAKE = booleanPreferencesKey("dvrKeepAwake")
        val KEY_DVR_MAX_LOCAL_STORAGE_MB = intPreferencesKey("dvrMaxLocalStorageMb")
        val KEY_DVR_CUSTOM_FOLDER_URI = stringPreferencesKey("dvrCustomFolderUri")
        val KEY_SYNC_MASTER = booleanPreferencesKey("syncMasterEnabled")
        val KEY_SYNC_ACCOUNT_EMAIL = stringPreferencesKey("syncAccountEmail")
        // Read together with KEY_SYNC_TOKEN_EXPIRY by syncAccessTokenOnce; the expiry is in epoch
        // milliseconds and is compared against System.currentTimeMillis().
        val KEY_SYNC_ACCESS_TOKEN = stringPreferencesKey("syncAccessToken")
        val KEY_SYNC_TOKEN_EXPIRY = longPreferencesKey("syncTokenExpiry")
        val KEY_SYNC_LAST_PULL = longPreferencesKey("syncLastPullAt")
        val KEY_SYNC_LAST_PUSH = longPreferencesKey("syncLastPushAt")
    }
}
