/*
 * Stores the given string under the multiview audio focus style key, overwriting any earlier
 * value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editMultiviewAudioFocusStyle(
    preferences: MutablePreferences,
    value: String,
) {
    preferences[AppPreferences.KEY_MULTIVIEW_AUDIO_FOCUS_STYLE] = value
}
