/*
 * Saves the last watched channel id; an empty or whitespace-only value removes the key, so later
 * reads find no stored id.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastWatchedChannelIdEdit(private val value: String) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        if (value.isBlank()) mutablePreferences.remove(AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID)
        else mutablePreferences[AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID] = value
    }
}
