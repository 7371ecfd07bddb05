/*
 * Edit transform for DataStore that stores the given sync-master flag.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetSyncMasterEnabledEdit(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    /**
     * The value is written on every call, even when it is already stored.
     */
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) { mutablePreferences[AppPreferences.KEY_SYNC_MASTER] = value }
}
