/*
 * Builds a coroutine body that starts one child coroutine per kind and category pair, each filling
 * the same maps and counter passed in.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODMovie
import com.zalvirix.android.core.network.DispatcharrVODSeries

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun xtreamWorkLoader(
    work: ArrayList<Pair<OnDemandViewModel.XcKind, String>>,
    done: Ref.IntRef,
    model: OnDemandViewModel,
    base: String,
    user: String,
    pass: String,
    movieAcc: LinkedHashMap<Int, DispatcharrVODMovie>,
    seriesAcc: LinkedHashMap<Int, DispatcharrVODSeries>,
): suspend CoroutineScope.() -> Unit = {
    for ((kind, cat) in work) {
        // Launch returns at once, so every category loader is started before any finishes.
        launch { xtreamKindLoader(kind, done, model, base, user, pass, cat, movieAcc, seriesAcc)() }
    }
}
