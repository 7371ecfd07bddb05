/*
 * Sets one category's enabled flag under a boolean key built from its enabledStorageKey, the key
 * applySyncedPreferences also writes.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import com.zalvirix.android.core.category.ProgramCategory

internal fun MutablePreferences.setCategoryBucketEnabled(bucket: ProgramCategory, enabled: Boolean) {
    this[booleanPreferencesKey(bucket.enabledStorageKey)] = enabled
}
