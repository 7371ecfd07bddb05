package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Push a channel ID to the front of the recent-channels list. Dedups
 * against entries already in the list and caps the trail at 15 entries.
 */
internal fun MutablePreferences.recordRecentChannel(id: String) {
    // Blank lines and surrounding whitespace are dropped, and any earlier copy of id is removed.
    val current = this[AppPreferences.KEY_RECENT_CHANNEL_IDS].orEmpty()
        .split('\n')
        .mapNotNull { it.trim().takeIf(String::isNotBlank) }
        .filterNot { it == id }
    // With 15 stored IDs, the new one goes first and the oldest drops off.
    val updated = (listOf(id) + current).take(15)
    this[AppPreferences.KEY_RECENT_CHANNEL_IDS] = updated.joinToString("\n")
}
