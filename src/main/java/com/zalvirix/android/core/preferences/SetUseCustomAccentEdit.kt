package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * DataStore edit transform; stores v unconditionally, even when it already matches.
 */
internal class SetUseCustomAccentEdit(private val v: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(p: MutablePreferences) { p[AppPreferences.KEY_USE_CUSTOM_ACCENT] = v }
}
