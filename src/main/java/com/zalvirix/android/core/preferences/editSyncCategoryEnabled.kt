/*
 * Stores one sync category's enabled flag under a boolean key built on each call from the
 * category's storage key string.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.zalvirix.android.core.sync.SyncCategory

internal suspend fun editSyncCategoryEnabled(
    preferences: MutablePreferences,
    category: SyncCategory,
    value: Boolean,
) {
    preferences[booleanPreferencesKey(category.enabledStorageKey())] = value
}
