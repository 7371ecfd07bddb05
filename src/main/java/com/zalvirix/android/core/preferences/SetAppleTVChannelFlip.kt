/*
 * Writes the Apple TV channel-flip flag, the same key applySyncedPreferences sets.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppleTVChannelFlip(value: Boolean) {
    this[AppPreferences.KEY_APPLE_TV_CHANNEL_FLIP] = value
}
