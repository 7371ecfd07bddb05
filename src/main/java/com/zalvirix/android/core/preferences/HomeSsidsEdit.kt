/*
 * Saves home SSIDs as one string joined with newlines; an empty set deletes the key instead of
 * writing an empty value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class HomeSsidsEdit(private val ssids: Set<String>) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        if (ssids.isEmpty()) mutablePreferences.remove(AppPreferences.KEY_HOME_SSIDS)
        else mutablePreferences[AppPreferences.KEY_HOME_SSIDS] = ssids.joinToString("\n")
    }
}
