/*
 * Exposes a Preferences flow as an AppTheme flow; each collect call starts a new collection of
 * source through a SelectedThemeCollector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

import com.zalvirix.android.ui.theme.AppTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedThemeFlow(
    private val source: Flow<Preferences>,
) : Flow<AppTheme> {
    override suspend fun collect(collector: FlowCollector<AppTheme>) =
        source.collect(SelectedThemeCollector(collector))
}
