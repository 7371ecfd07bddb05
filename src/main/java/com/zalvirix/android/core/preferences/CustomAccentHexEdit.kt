/*
 * Stores the custom accent color as normalized hex, or removes the key when nothing remains after
 * normalizing.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class CustomAccentHexEdit(
    private val value: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // Trimming comes before the # is dropped, so " #abc" yields "ABC", and "#12345678" keeps
        // only "123456".
        val normalized = value.trim().removePrefix("#").uppercase().take(6)
        if (normalized.isBlank()) {
            mutablePreferences.remove(AppPreferences.KEY_CUSTOM_ACCENT_HEX)
        } else {
            mutablePreferences[AppPreferences.KEY_CUSTOM_ACCENT_HEX] = normalized
        }
    }
}
