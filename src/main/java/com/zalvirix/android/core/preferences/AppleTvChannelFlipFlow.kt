/*
 * Maps each upstream preference snapshot to the Apple TV channel flip value: collecting wraps the
 * downstream collector, which emits once for every snapshot.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppleTvChannelFlipFlow(private val upstream: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect(AppleTvChannelFlipCollector(collector)) }
}

internal class AppleTvChannelFlipCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Preferences> {
    /**
     * An unset key yields true.
     */
    override suspend fun emit(value: Preferences) { collector.emit(value[AppPreferences.KEY_APPLE_TV_CHANNEL_FLIP] ?: true) }
}
