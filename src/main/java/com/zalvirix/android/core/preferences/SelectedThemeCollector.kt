/*
 * Turns each Preferences snapshot into an AppTheme value and passes it to a wrapped collector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

import com.zalvirix.android.ui.theme.AppTheme
import kotlinx.coroutines.flow.FlowCollector

class SelectedThemeCollector(
    private val collector: FlowCollector<AppTheme>,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // A missing key is treated as the name Aerio, and names must match an entry exactly,
        // including letter case.
        val raw = prefs[AppPreferences.KEY_SELECTED_THEME] ?: "Aerio"
        // Unknown stored names fall back to the default theme
        collector.emit(AppTheme.entries.firstOrNull { it.name == raw } ?: AppTheme.Aerio)
    }
}
