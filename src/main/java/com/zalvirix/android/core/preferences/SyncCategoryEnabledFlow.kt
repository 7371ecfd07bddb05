/*
 * Maps each upstream preference snapshot to whether one sync category is enabled, passing the
 * category through to the collector that reads its Boolean key.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import com.zalvirix.android.core.sync.SyncCategory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncCategoryEnabledFlow(private val upstream: Flow<Preferences>, private val category: SyncCategory): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect(SyncCategoryEnabledCollector(collector, category)) }
}

internal class SyncCategoryEnabledCollector(private val collector: FlowCollector<Boolean>, private val category: SyncCategory): FlowCollector<Preferences> {
    /**
     * The key name comes from the category and is rebuilt for each snapshot; an unset key counts
     * as enabled (true).
     */
    override suspend fun emit(value: Preferences) { collector.emit(value[booleanPreferencesKey(category.enabledStorageKey())] ?: true) }
}
