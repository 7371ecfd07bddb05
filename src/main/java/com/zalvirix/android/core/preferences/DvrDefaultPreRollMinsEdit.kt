/*
 * Writes the given minutes to the default DVR pre-roll key when the data store runs this edit.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DvrDefaultPreRollMinsEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DVR_DEFAULT_PRE_ROLL] = value
    }
}
