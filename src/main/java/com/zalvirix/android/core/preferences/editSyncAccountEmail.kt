/*
 * Sets the sync account email, but blank or whitespace-only input such as "  " removes the key
 * instead of storing an empty value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editSyncAccountEmail(
    preferences: MutablePreferences,
    value: String,
) {
    if (value.isBlank()) {
        preferences.remove(AppPreferences.KEY_SYNC_ACCOUNT_EMAIL)
    } else {
        preferences[AppPreferences.KEY_SYNC_ACCOUNT_EMAIL] = value
    }
}
