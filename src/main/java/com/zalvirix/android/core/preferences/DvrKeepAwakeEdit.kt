/*
 * Stores the DVR keep-awake flag under its preference key as passed, replacing any value the store
 * already held.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DvrKeepAwakeEdit(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DVR_KEEP_AWAKE] = value
    }
}
