/*
 * Writes the given integer to the DVR max local storage megabytes key as passed, with no range
 * check applied.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DvrMaxLocalStorageEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DVR_MAX_LOCAL_STORAGE_MB] = value
    }
}
