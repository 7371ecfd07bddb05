package com.zalvirix.android.feature.settings

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.core.sync.DriveSyncManager
import com.zalvirix.android.core.sync.DriveSyncWorker
import com.zalvirix.android.core.sync.SyncCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Drive sync state and actions for the welcome screen's sign-in and the Sync settings screen. */
@HiltViewModel
class SyncSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: AppPreferences,
    private val sync: DriveSyncManager,
) : ViewModel() {

    val accountEmail: Flow<String> = prefs.syncAccountEmail
    val syncEnabled: Flow<Boolean> = prefs.syncMasterEnabled
    val lastPushAt: Flow<Long> = prefs.syncLastPushAt
    val lastPullAt: Flow<Long> = prefs.syncLastPullAt

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Outcome of the last Sync Now, restore or clear, shown under the buttons. */
    private val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status.asStateFlow()

    fun categoryEnabled(category: SyncCategory): Flow<Boolean> = prefs.syncCategoryEnabled(category)

    fun setCategoryEnabled(category: SyncCategory, enabled: Boolean) {
        viewModelScope.launch { prefs.setSyncCategoryEnabled(category, enabled) }
    }

    /** Turns background sync on or off and schedules or cancels its worker. */
    fun setSyncEnabled(enabled: Boolean) {
        viewModelScope.launch {
            prefs.setSyncMasterEnabled(enabled)
            DriveSyncWorker.schedule(context, enabled)
        }
    }

    /** Signs in; returns the account e-mail, or null when cancelled or failed. Sync goes on with the restore. */
    suspend fun signInWithGoogle(activity: Activity): String? = runCatchingNonCancel { sync.signIn(activity) }

    /** The signed-in account's e-mail, or null when signed out. */
    suspend fun signedInEmail(): String? = prefs.syncAccountEmailOnce().ifBlank { null }

    suspend fun requestDriveScope(): DriveSyncManager.RequestResult? = runCatchingNonCancel { sync.requestDriveScope() }

    /**
     * The sign-in's restore. Background sync goes on, and its worker is scheduled, only after it
     * has read Drive with the scope granted, so no push can overwrite a backup before it is restored.
     */
    suspend fun restoreFromDrive(): Map<SyncCategory, Boolean> = sync.restoreFromDrive().also {
        if (prefs.syncAccessTokenOnce() != null) {
            prefs.setSyncMasterEnabled(true)
            DriveSyncWorker.schedule(context, true)
        }
    }

    /** Pushes every enabled category now. */
    fun syncNow() = launchBusy {
        val results = sync.pushAll()
        when {
            results.isEmpty() -> "Nothing to sync: every category is off."
            results.values.all { it } -> "Synced ${results.keys.joinToString { it.label }}."
            else -> "Sync failed for ${results.filterValues { !it }.keys.joinToString { it.label }}."
        }
    }

    fun clearDriveData() {
        launchBusy { if (sync.clearDriveData()) "Drive data cleared." else "Couldn't reach Google Drive." }
    }

    fun signOut() {
        viewModelScope.launch {
            sync.signOut()
            prefs.setSyncMasterEnabled(false)
            DriveSyncWorker.schedule(context, false)
            _status.value = null
        }
    }

    private fun launchBusy(block: suspend () -> String) {
        viewModelScope.launch {
            _busy.value = true
            try {
                _status.value = block()
            } finally {
                _busy.value = false
            }
        }
    }

    private inline fun <T> runCatchingNonCancel(block: () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

/** Name of a sync category as the Sync screen shows it. */
internal val SyncCategory.label: String
    get() = when (this) {
        SyncCategory.Playlists -> "Playlists"
        SyncCategory.WatchProgress -> "Watch progress"
        SyncCategory.Reminders -> "Reminders"
        SyncCategory.Preferences -> "Preferences"
    }
