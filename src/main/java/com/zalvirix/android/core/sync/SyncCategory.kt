package com.zalvirix.android.core.sync

/**
 * A part of the app's data that Drive sync can push and pull; each can be switched off.
 */
enum class SyncCategory {
    Playlists,
    WatchProgress,
    Reminders,
    Preferences,
    ;

    /** Preferences key of this category's switch (default on). */
    fun enabledStorageKey(): String = "syncEnabled.$name"
}
