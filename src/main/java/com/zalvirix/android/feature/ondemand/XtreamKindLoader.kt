/*
 * Builds the coroutine body that loads one movie or series category through the model's xtream API
 * into shared maps keyed by id, then counts the category as finished and periodically publishes
 * the gathered items.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODMovie
import com.zalvirix.android.core.network.DispatcharrVODSeries

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal fun xtreamKindLoader(
    kind: OnDemandViewModel.XcKind,
    done: Ref.IntRef,
    model: OnDemandViewModel,
    base: String,
    user: String,
    pass: String,
    cat: String,
    movieAcc: LinkedHashMap<Int, DispatcharrVODMovie>,
    seriesAcc: LinkedHashMap<Int, DispatcharrVODSeries>,
): suspend CoroutineScope.() -> Unit = {
    when (kind) {
        OnDemandViewModel.XcKind.MOVIE -> {
            // A failed request counts as an empty category, so one bad category still increments
            // the counter and does not stop the others.
            val items = runCatching { model.xtreamApi.getVodStreams(base, user, pass, cat) }.getOrElse { emptyList() }
            // A repeated id replaces the earlier item but keeps its original position in the map's
            // order.
            for (v in items) movieAcc[v.streamId] = model.run { v.toMovie() }
        }
        OnDemandViewModel.XcKind.SERIES -> {
            val items = runCatching { model.xtreamApi.getSeries(base, user, pass, cat) }.getOrElse { emptyList() }
            for (s in items) seriesAcc[s.seriesId] = model.run { s.toSeries() }
        }
    }
    done.element += 1
    // Publish the accumulated items after every 16 finished categories
    if (done.element % 16 == 0) flushItems(model, movieAcc, seriesAcc)
}
