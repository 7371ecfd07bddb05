/*
 * Writes the auto-resume-last-channel flag, the same key applySyncedPreferences sets.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAutoResumeLastChannel(value: Boolean) {
    this[AppPreferences.KEY_AUTO_RESUME_LAST_CHANNEL] = value
}
