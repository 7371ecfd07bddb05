/*
 * Stores the background-refresh flag, a key applySyncedPreferences does not write.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setBackgroundRefreshEnabled(value: Boolean) {
    this[AppPreferences.KEY_BG_REFRESH_ENABLED] = value
}
