package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

import com.zalvirix.android.ui.theme.AppTheme

class SelectedThemeFlow(
    private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : kotlinx.coroutines.flow.Flow<AppTheme> {
    /**
     * Each collect subscribes to source anew with a fresh mapping collector, so nothing is shared
     * between collectors.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<AppTheme>) =
        source.collect(SelectedThemeCollector(collector))
}
