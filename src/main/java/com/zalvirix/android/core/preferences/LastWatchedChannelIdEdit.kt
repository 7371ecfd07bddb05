package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastWatchedChannelIdEdit(private val value: String) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(m: MutablePreferences) {
        // A blank or whitespace-only id removes the key, so no last channel is left stored.
        if (value.isBlank()) m.remove(AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID)
        else m[AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID] = value
    }
}
