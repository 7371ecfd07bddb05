/*
 * Removes each program category's stored hex colour, leaving its enabled flag, the master switch
 * and all other keys untouched.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.zalvirix.android.core.category.ProgramCategory

internal fun MutablePreferences.resetCategoryPalette() {
    ProgramCategory.entries.forEach { bucket ->
        remove(stringPreferencesKey(bucket.hexStorageKey))
    }
}
