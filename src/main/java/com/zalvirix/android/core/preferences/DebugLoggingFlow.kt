package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class DebugLoggingFlow(
    private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : kotlinx.coroutines.flow.Flow<Boolean> {
    /**
     * Each collect subscribes to source anew and emits one Boolean per preferences snapshot.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) =
        source.collect(DebugLoggingCollector(collector))
}
