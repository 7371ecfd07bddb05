package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit block for the preferences data store that writes the default DVR post-roll minutes.
 */
internal class DvrDefaultPostRollMinsEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {
    /**
     * The minutes are stored exactly as passed. Nothing clamps them, unlike the guide scale edit.
     */
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DVR_DEFAULT_POST_ROLL] = value
    }
}
