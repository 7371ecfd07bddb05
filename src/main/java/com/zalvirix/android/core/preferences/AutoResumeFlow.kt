/*
 * Exposes a Preferences flow as the auto-resume Boolean flow; each collect call starts a new
 * collection of source through an AutoResumeCollector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoResumeFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(AutoResumeCollector(collector))
}
