/*
 * Sets the EPG window hours preference to the passed integer when the data store applies this edit
 * block.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class EpgWindowHoursEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_EPG_WINDOW_HOURS] = value
    }
}
