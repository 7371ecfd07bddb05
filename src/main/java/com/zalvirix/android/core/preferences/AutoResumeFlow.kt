package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class AutoResumeFlow(
    private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : kotlinx.coroutines.flow.Flow<Boolean> {
    /**
     * No deduplication here, so identical snapshots produce repeated identical emissions.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) =
        source.collect(AutoResumeCollector(collector))
}
