package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.network.DispatcharrVODEpisode
import com.zalvirix.android.core.network.DispatcharrVODProviderInfo
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel

/**
 * A movie's poster, facts and plot with Play (or Resume at the saved position). Play works from the
 * uuid alone, so a deep link plays even before the catalogue has loaded.
 */
@Composable
fun MovieDetailScreen(
    movieUuid: String,
    onPlay: (movieUuid: String) -> Unit,
    onBack: () -> Unit,
    viewModel: OnDemandViewModel = sharedOnDemandViewModel(),
    progressVm: WatchProgressViewModel = sharedWatchProgressViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { viewModel.load() }
    val movie = state.movies.firstOrNull { it.uuid == movieUuid }
    // A deep link may name a movie beyond the pages loaded so far: load on until it shows or the pages end.
    LaunchedEffect(movie == null, state.isLoading, state.isLoadingMore) {
        if (movie == null && !state.isLoading && !state.isLoadingMore && state.error == null) viewModel.loadMoreMovies()
    }
    val info by produceState<DispatcharrVODProviderInfo?>(null, movie?.id) {
        value = movie?.let { runCatching { viewModel.movieProviderInfo(it) }.getOrNull() }
    }
    val inProgress by progressVm.movies.collectAsStateWithLifecycle()
    val saved = inProgress.firstOrNull { it.videoId == movieUuid }?.positionMs
    DetailScaffold(title = movie?.name ?: "", onBack = onBack) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                VodImage(movie?.posterUrl, Modifier.width(140.dp).clip(RoundedCornerShape(8.dp)).aspectPoster())
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    if (movie == null && state.isLoading) CircularProgressIndicator()
                    Facts(
                        movie?.year?.toString() ?: info?.releaseDate,
                        movie?.rating ?: info?.rating,
                        movie?.genre ?: info?.genre,
                        (info?.durationSecs ?: movie?.durationSecs)?.let { "${it / 60} min" },
                    )
                    Button(onClick = { onPlay(movieUuid) }) {
                        Icon(Icons.Filled.PlayArrow, contentDescription = null)
                        Text(saved?.let { "Resume ${it / 60_000} min" } ?: "Play")
                    }
                }
            }
            (info?.plot ?: movie?.description)?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            info?.director?.takeIf { it.isNotBlank() }?.let { Text("Director: $it", style = MaterialTheme.typography.bodySmall) }
            info?.cast?.takeIf { it.isNotBlank() }?.let { Text("Cast: $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * A series with its season picker and the selected season's episodes; a tap on an episode plays it
 * through [onPlayEpisode].
 */
@Composable
fun SeriesDetailScreen(
    seriesId: Int,
    onPlayEpisode: (episodeUuid: String) -> Unit,
    onBack: () -> Unit,
    viewModel: OnDemandViewModel = sharedOnDemandViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { viewModel.load() }
    val series = state.series.firstOrNull { it.id == seriesId }
    var error by remember { mutableStateOf<String?>(null) }
    val episodes by produceState<List<DispatcharrVODEpisode>?>(null, seriesId, state.playlist?.id) {
        value = runCatching { viewModel.episodes(seriesId) }
            .onFailure { error = it.message ?: it::class.simpleName }
            .getOrElse { emptyList() }
    }
    val info by produceState<DispatcharrVODProviderInfo?>(null, series?.id) {
        value = series?.let { runCatching { viewModel.seriesProviderInfo(it) }.getOrNull() }
    }
    val seasons = episodes.orEmpty().map { it.seasonNumber ?: 0 }.distinct().sorted()
    var picked by rememberSaveable(seriesId) { mutableStateOf<Int?>(null) }
    val selectedSeason = picked?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 0
    val seasonEpisodes = episodes.orEmpty().filter { (it.seasonNumber ?: 0) == selectedSeason }
    val onSelect: (Int) -> Unit = remember { { picked = it } }
    val playEpisode: (DispatcharrVODEpisode) -> Unit = remember(onPlayEpisode) { { onPlayEpisode(it.uuid) } }

    DetailScaffold(title = series?.displayName ?: "", onBack = onBack) {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
            item(key = "header") {
                Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    VodImage(series?.posterUrl, Modifier.width(120.dp).clip(RoundedCornerShape(8.dp)).aspectPoster())
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Facts(series?.year?.toString() ?: info?.releaseDate, series?.rating ?: info?.rating, series?.genre ?: info?.genre, null)
                        (info?.plot ?: series?.description)?.takeIf { it.isNotBlank() }?.let {
                            Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 6)
                        }
                    }
                }
            }
            item(key = "seasons") {
                @Suppress("UNCHECKED_CAST")
                LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(
                        count = seasons.size,
                        key = SeasonPickerItemKey({ it }, seasons) as (Int) -> Any,
                        contentType = SeasonPickerContentType(SeasonPickerNullContentType, seasons),
                    ) { index -> SeasonPickerItemContent(seasons, selectedSeason, onSelect, index) }
                }
            }
            when {
                episodes == null -> item(key = "loading") { Centered { CircularProgressIndicator() } }
                error != null -> item(key = "error") { Centered { Text("Couldn't load episodes: $error", color = MaterialTheme.colorScheme.error) } }
                seasonEpisodes.isEmpty() -> item(key = "empty") { Centered { Text("No episodes.") } }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    items(
                        count = seasonEpisodes.size,
                        key = SeriesEpisodeItemKey({ it.id }, seasonEpisodes) as (Int) -> Any,
                        contentType = SeriesEpisodeContentType(SeriesEpisodeNullContentType, seasonEpisodes),
                    ) { index -> SeriesEpisodeItemContent(seasonEpisodes, playEpisode, index) }
                }
            }
        }
    }
}

@Composable
private fun DetailScaffold(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, maxLines = 1)
        }
        content()
    }
}

@Composable
private fun Facts(year: String?, rating: String?, genre: String?, length: String?) {
    val line = listOfNotNull(year, rating?.let { "★ $it" }, length).filter { it.isNotBlank() }.joinToString(" · ")
    if (line.isNotEmpty()) Text(line, style = MaterialTheme.typography.bodyMedium)
    genre?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
}

private fun Modifier.aspectPoster(): Modifier = aspectRatio(2f / 3f)
