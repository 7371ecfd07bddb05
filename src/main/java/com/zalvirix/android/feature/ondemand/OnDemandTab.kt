/*
 * Builds the On Demand tab: a Movies/Series tab row over a lazy grid. Each grid is headed by a
 * Continue Watching rail when there is progress, then a status row and an auto-loading tail item.
 * Catalogue state comes from the activity-scoped OnDemandViewModel, progress lists from
 * WatchProgressViewModel, and the grid scale from SettingsViewModel. The tab calls load() once per
 * view model instance, and calls loadMoreMovies or loadMoreSeries whenever a paging tail item is
 * composed. Taps are passed to the caller's callbacks as ids. The grid-scope helpers add
 * full-width items, so the rail, status and tail span every column.
 */
package com.zalvirix.android.feature.ondemand

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import com.zalvirix.android.core.network.DispatcharrVODMovie
import com.zalvirix.android.core.network.DispatcharrVODSeries
import com.zalvirix.android.feature.settings.SettingsViewModel
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel
import com.zalvirix.android.ui.scale.WithDisplayScale

/** The activity as view-model owner, so view models outlive the navigation entries. */
@Composable
private fun activityOwner(): ViewModelStoreOwner =
    (LocalActivity.current as? ViewModelStoreOwner) ?: checkNotNull(LocalViewModelStoreOwner.current)

/**
 * The on-demand view model of the activity, so the tab, the detail screens and the VOD player
 * routes share one loaded catalogue.
 */
@Composable
fun sharedOnDemandViewModel(): OnDemandViewModel = hiltViewModel(activityOwner())

/** The activity's watch-progress view model: a save started as a player route closes still completes. */
@Composable
fun sharedWatchProgressViewModel(): WatchProgressViewModel = hiltViewModel(activityOwner())

/**
 * The On Demand tab: Movies and Series grids of the active playlist, each headed by its
 * Continue Watching rail. Movies and series open their detail screens; rail entries resume playback.
 */
@Composable
fun OnDemandTabContent(
    onMovieClick: (movieUuid: String) -> Unit,
    onSeriesClick: (seriesId: Int) -> Unit,
    onPlayMovie: (movieUuid: String) -> Unit,
    onPlayEpisode: (episodeUuid: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: OnDemandViewModel = sharedOnDemandViewModel(),
    progressVm: WatchProgressViewModel = hiltViewModel(),
    settingsVm: SettingsViewModel = hiltViewModel(),
) {
    // moviesScale starts at 1.0 until settings emit, so the first frames render unscaled.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val movieProgress by progressVm.movies.collectAsStateWithLifecycle()
    val episodeProgress by progressVm.episodes.collectAsStateWithLifecycle()
    val moviesScale by settingsVm.displayScaleMovies.collectAsStateWithLifecycle(initialValue = 1.0f)
    // Selected tab: 0 is Movies, 1 is Series. It is saveable, so recreation keeps it.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // isTv sets the grid's minimum column width and is passed to the cell builders.
    val isTv = isTelevision()
    // Keyed on the view model, so this runs again only for a different instance. load() itself
    // returns early when the same playlist's catalogue is already loaded, so coming back to the
    // tab does not refetch.
    LaunchedEffect(viewModel) { viewModel.load() }

    Column(modifier.fillMaxSize()) {
        PrimaryTabRow(selectedTabIndex = tab) {
            Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Movies") })
            Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Series") })
        }
        when {
            // The order of these branches matters. The initial UiState has isLoading true and a
            // null playlist, so hasCatalogue is false until load() sets the playlist. Checking
            // loading first shows a spinner instead of the "needs" message. Once anything is
            // loaded, the grid stays visible during later loads.
            state.isLoading && state.movies.isEmpty() && state.series.isEmpty() -> Centered { CircularProgressIndicator() }
            // Reached after loading when the active playlist is M3U or there is none.
            !state.hasCatalogue -> Centered { Text("On Demand needs an Xtream Codes or Dispatcharr playlist.") }
            else -> WithDisplayScale(scale = moviesScale) {
                // Both sub-screens receive the same state.error, so one failure message appears on
                // whichever tab is open.
                if (tab == 0) {
                    MoviesSubScreen(
                        movies = state.movies,
                        isTv = isTv,
                        onMovieClick = { onMovieClick(it.uuid) },
                        progress = movieProgress,
                        onResume = { onPlayMovie(it.videoId) },
                        hasMore = state.moviesNext != null,
                        onLoadMore = viewModel::loadMoreMovies,
                        error = state.error,
                    )
                } else {
                    // seriesById is rebuilt from the loaded list on each recomposition and handed
                    // to the rail item builder.
                    SeriesSubScreen(
                        items = state.series,
                        isTv = isTv,
                        onSeriesClick = { onSeriesClick(it.id) },
                        progress = episodeProgress,
                        seriesById = state.series.associateBy { it.id },
                        onResume = { onPlayEpisode(it.videoId) },
                        hasMore = state.seriesNext != null,
                        onLoadMore = viewModel::loadMoreSeries,
                        error = state.error,
                    )
                }
            }
        }
    }
}

@Composable
private fun MoviesSubScreen(
    movies: List<DispatcharrVODMovie>,
    isTv: Boolean,
    onMovieClick: (DispatcharrVODMovie) -> Unit,
    progress: List<WatchProgressEntity>,
    onResume: (WatchProgressEntity) -> Unit,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    error: String?,
) {
    // The cell builder is created here, outside the non-composable grid builder, and called for
    // each index.
    val itemContent = MoviesSubScreenItem(movies, isTv, onMovieClick)
    VodGrid(isTv) {
        // The rail is a single full-width item keyed "continue-movies", added only when there is
        // at least one progress entry.
        if (progress.isNotEmpty()) {
            fullWidth("continue-movies") {
                val railItem = ContinueWatchingRailItem(progress, onResume)
                Rail {
                    items(
                        count = progress.size,
                        key = ContinueWatchingRailKeyAt({ it.videoId }, progress),
                        contentType = ContinueWatchingRailContentTypeAt(ContinueWatchingRailNoContentType, progress),
                    ) { i -> railItem(this, i) }
                }
            }
        }
        statusRow(error, empty = movies.isEmpty(), what = "movies")
        // Keys are movie ids. Compose lazy layouts reject duplicate keys, and the view model
        // dedupes appended pages by id.
        items(
            count = movies.size,
            key = MoviesSubScreenKeyAt({ it.id }, movies),
            span = MoviesSubScreenSpanAt({ _, _ -> GridItemSpan(1) }, movies),
            contentType = MoviesSubScreenContentTypeAt(MoviesSubScreenNoContentType, movies),
        ) { i -> itemContent(this, i) }
        // Added last, so it is composed only when the user scrolls to the end of the grid.
        if (hasMore) loadMoreItem(movies.size, onLoadMore)
    }
}

@Composable
private fun SeriesSubScreen(
    items: List<Any?>,
    isTv: Boolean,
    onSeriesClick: (DispatcharrVODSeries) -> Unit,
    progress: List<WatchProgressEntity>,
    seriesById: Map<Int, DispatcharrVODSeries>,
    onResume: (WatchProgressEntity) -> Unit,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    error: String?,
) {
    val itemContent = SeriesSubScreenItemContent(items, isTv, onSeriesClick)
    VodGrid(isTv) {
        if (progress.isNotEmpty()) {
            fullWidth("continue-series") {
                val railItem = SeriesContinueWatchingRailItem(progress, onResume, seriesById)
                Rail {
                    items(
                        count = progress.size,
                        key = SeriesContinueWatchingRailKeyAt({ it.videoId }, progress),
                        contentType = SeriesContinueWatchingRailContentTypeAt(SeriesContinueWatchingRailNoContentType, progress),
                    ) { i -> railItem(this, i) }
                }
            }
        }
        // Status for series uses the same rules as movies: an error first, otherwise an empty-list
        // message, otherwise no row.
        statusRow(error, empty = items.isEmpty(), what = "series")
        // Items are typed Any? here, so the key lambda casts each one to DispatcharrVODSeries;
        // every item must be of that type.
        items(
            count = items.size,
            key = SeriesSubScreenItemKey({ (it as DispatcharrVODSeries).id }, items),
            span = SeriesSubScreenItemSpan({ _, _ -> GridItemSpan(1) }, items),
            contentType = SeriesSubScreenItemContentType(SeriesSubScreenNoContentType, items),
        ) { index -> itemContent(this, index) }
        if (hasMore) loadMoreItem(items.size, onLoadMore)
    }
}

@Composable
private fun VodGrid(isTv: Boolean, content: LazyGridScope.() -> Unit) {
    // Fits as many columns as the minimum width allows: 160dp on TV, 112dp elsewhere. For example,
    // a 360dp-wide phone minus 16dp of padding leaves 344dp, and 344/112 gives 3 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(if (isTv) 160.dp else 112.dp),
        contentPadding = PaddingValues(8.dp),
        modifier = Modifier.fillMaxSize(),
        content = content,
    )
}

@Composable
private fun Rail(content: LazyListScope.() -> Unit) {
    Column {
        Text("Continue Watching", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(4.dp))
        LazyRow(contentPadding = PaddingValues(horizontal = 4.dp), content = content)
    }
}

/**
 * A span of maxLineSpan makes the item cover every column of its line.
 */
private fun LazyGridScope.fullWidth(key: String, content: @Composable () -> Unit) =
    item(key = key, span = { GridItemSpan(maxLineSpan) }) { content() }

/**
 * An error takes precedence over an empty list. With neither, the function returns before adding
 * an item, so the grid has no status row.
 */
private fun LazyGridScope.statusRow(error: String?, empty: Boolean, what: String) {
    val text = when {
        error != null -> "Couldn't load $what: $error"
        empty -> "No $what on this playlist."
        else -> return
    }
    // The fixed key "status" is safe because each grid has at most one status row.
    fullWidth("status") {
        Text(text, color = if (error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(12.dp))
    }
}

/** Asks for the next page as soon as the end of the grid is composed. */
private fun LazyGridScope.loadMoreItem(loaded: Int, onLoadMore: () -> Unit) =
    fullWidth("more-$loaded") {
        // Keyed on the loaded count. After a page arrives, the item's key changes (for example
        // from more-50 to more-100 if pages hold 50), and the effect fires again while the tail is
        // still on screen. The view model ignores calls while a page is loading or when no cursor
        // is left.
        LaunchedEffect(loaded) { onLoadMore() }
        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

@Composable
internal fun Centered(content: @Composable () -> Unit) {
    // Fills the space with 24dp padding and centres its content; used for the first-load spinner
    // and the no-catalogue message.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) { content() }
}
