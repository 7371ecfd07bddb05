/*
 * Records the given version string under the last-seen what's-new key, replacing any earlier value
 * the store held.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastSeenWhatsNewVersionEdit(private val value: String) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_LAST_SEEN_WHATSNEW_VERSION] = value
    }
}
