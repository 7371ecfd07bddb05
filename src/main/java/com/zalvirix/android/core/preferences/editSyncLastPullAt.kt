/*
 * Records the last pull time as a Long under the sync last pull key.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editSyncLastPullAt(
    preferences: MutablePreferences,
    value: Long,
) {
    preferences[AppPreferences.KEY_SYNC_LAST_PULL] = value
}
