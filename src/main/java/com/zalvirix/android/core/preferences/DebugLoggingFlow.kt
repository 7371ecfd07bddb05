/*
 * Exposes a Preferences flow as the debug-logging Boolean flow; each collect call starts a new
 * collection of source through a DebugLoggingCollector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebugLoggingFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(DebugLoggingCollector(collector))
}
