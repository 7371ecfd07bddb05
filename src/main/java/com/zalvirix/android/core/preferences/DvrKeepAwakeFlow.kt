package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The DVR Keep Awake setting. Default `true` when no value is stored.
 */
fun Flow<Preferences>.dvrKeepAwake(): Flow<Boolean> = DvrKeepAwakeFlow(this)

/**
 * Emits once per upstream Preferences update, so changes to unrelated keys repeat the current
 * value.
 */
private class DvrKeepAwakeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(DvrKeepAwakeFlowCollector(collector))
}
