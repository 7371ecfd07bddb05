/*
 * Maps each upstream preference snapshot to the skip-loading-screen flag; collect wraps the
 * downstream collector so every snapshot emits one Boolean, repeats included.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SkipLoadingScreenFlow(private val upstream: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect(SkipLoadingScreenCollector(collector)) }
}

internal class SkipLoadingScreenCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    /**
     * An unset key yields false.
     */
    override suspend fun emit(value: Preferences) { collector.emit(value[AppPreferences.KEY_SKIP_LOADING_SCREEN] ?: false) }
}
