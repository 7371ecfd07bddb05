/*
 * Draws the movie at a grid index as a MoviePoster, passing isTv through and sending taps to
 * onMovieClick.
 */
package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.zalvirix.android.core.network.DispatcharrVODMovie

class MoviesSubScreenItem(
    private val items: List<DispatcharrVODMovie>,
    private val isTv: Boolean,
    private val onMovieClick: (DispatcharrVODMovie) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // The grid scope is ignored; i must be a valid position in items.
        val movie = items[i]
        MoviePoster(
            movie = movie,
            isTv = isTv,
            onClick = { onMovieClick(movie) },
        )
    }
}
