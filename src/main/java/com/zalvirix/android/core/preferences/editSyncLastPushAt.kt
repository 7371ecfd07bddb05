/*
 * Records the last push time as a Long under the sync last push key.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editSyncLastPushAt(
    preferences: MutablePreferences,
    value: Long,
) {
    preferences[AppPreferences.KEY_SYNC_LAST_PUSH] = value
}
