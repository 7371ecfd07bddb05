package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * DataStore edit transform; stores value unconditionally, even when it already matches.
 */
internal class SetUseCustomAccentEdit(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) { mutablePreferences[AppPreferences.KEY_USE_CUSTOM_ACCENT] = value }
}
