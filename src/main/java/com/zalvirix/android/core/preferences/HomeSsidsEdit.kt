package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class HomeSsidsEdit(private val ssids: Set<String>) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(m: MutablePreferences) {
        // An empty set removes the key rather than storing an empty string. Otherwise SSIDs are
        // joined with newlines.
        if (ssids.isEmpty()) m.remove(AppPreferences.KEY_HOME_SSIDS)
        else m[AppPreferences.KEY_HOME_SSIDS] = ssids.joinToString("\n")
    }
}
