/*
 * Turns a per-movie span function into the index-based span lookup that a lazy grid uses.
 */
package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.zalvirix.android.core.network.DispatcharrVODMovie

class MoviesSubScreenSpanAt(
    private val span: (LazyGridItemSpanScope, DispatcharrVODMovie) -> GridItemSpan,
    private val items: List<DispatcharrVODMovie>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span scope is passed on unchanged, so the span function can read values such as
     * maxLineSpan.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan = span(scope, items[i])
}
