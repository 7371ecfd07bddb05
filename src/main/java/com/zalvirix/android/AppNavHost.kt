/*
 * Builds one navigation graph in which every destination reads the same PlaylistViewModel state.
 * Control starts at bootstrap, whose effect reacts to each phase. On NeedsUrl it loads the
 * playlist from the launch extras. With skipping on and a saved playlist it opens main early.
 * Otherwise it calls autoResumeChannel. Welcome and main call navigateToMainAction and
 * navigateToWelcomeAction on phase changes. Beside the graph, one host-level effect hands
 * pendingDeepLink to handleDeepLink, and another feeds mini-player resume requests to the
 * controller. The player and multiview routes draw nothing until the on-demand view model yields
 * playback headers.
 */
package com.zalvirix.android

import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.main.AddPlaylistSheet
import com.zalvirix.android.feature.main.AddPlaylistStep
import com.zalvirix.android.feature.main.MainScaffold
import com.zalvirix.android.feature.miniplayer.MiniPlayerSession
import com.zalvirix.android.feature.multiview.MultiviewScreen
import com.zalvirix.android.feature.onboarding.WelcomeScreen
import com.zalvirix.android.feature.ondemand.MovieDetailScreen
import com.zalvirix.android.feature.ondemand.SeriesDetailScreen
import com.zalvirix.android.feature.ondemand.VodPlayerRoute
import com.zalvirix.android.feature.ondemand.sharedOnDemandViewModel
import com.zalvirix.android.feature.player.PlayerScreen
import com.zalvirix.android.feature.player.VODPlayerScreen
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.settings.SyncSettingsViewModel
import com.zalvirix.android.feature.whatsnew.WhatsNewSheet
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Playlist to load at the first start, from the launch intent's extras (see [MainActivity]). */
data class InitialPlaylist(val url: String?, val apiKey: String?, val epgUrl: String?)

/**
 * The app's navigation: `bootstrap` (start) leaves for `welcome` or `main` by the playlist phase,
 * then the player, VOD, recording and multiview routes. It also applies the pending deep link,
 * reopens the player for mini-player resumes and shows What's New once per version on main.
 * The playlist view model is the activity's, shared by every destination.
 */
@Composable
fun AppNavHost(
    appPreferences: AppPreferences,
    miniPlayerSession: MiniPlayerSession,
    initialPlaylist: InitialPlaylist,
    pendingDeepLink: DeepLinkTarget?,
    onDeepLinkConsumed: () -> Unit,
) {
    /**
     * The effects and every route callback below navigate through this one controller.
     */
    val navController = rememberNavController()
    val context = LocalContext.current
    // Sign-in and restore run here, not in welcome's scope: the restore's own phase change
    // leaves welcome before the restore has reported.
    val hostScope = rememberCoroutineScope()
    val vm: PlaylistViewModel = hiltViewModel()
    /**
     * Kept as a State object rather than a delegated value, so helpers and long-running coroutines
     * read the current value each time instead of a snapshot.
     */
    val state = vm.state.collectAsState()
    /**
     * This is null until the NavHost has set its graph, which keeps the deep-link effect idle on
     * the first composition.
     */
    val route = navController.currentBackStackEntryAsState().value?.destination?.route

    // Links wait while bootstrap or welcome show: their exits pop themselves inclusively, which
    // would drop a linked screen pushed on top of them.
    LaunchedEffect(pendingDeepLink, state.value.phase, state.value.channels, route) {
        // pendingDeepLink is a key, so a new link restarts the effect. Phase, channels and route
        // are keys too, so a link that arrived too early is offered to handleDeepLink again once
        // the channels load or navigation leaves bootstrap or welcome.
        if (route != null && route != Routes.BOOTSTRAP && route != Routes.WELCOME) {
            handleDeepLink(pendingDeepLink, navController, onDeepLinkConsumed, state)
        }
    }
    LaunchedEffect(navController) {
        // Keyed on the controller, this collection starts once and runs for as long as the host is
        // composed. Each resume request goes to MiniPlayerResumeCollector together with this
        // coroutine's scope.
        miniPlayerSession.resumeRequests.collect(MiniPlayerResumeCollector(this, navController))
    }

    NavHost(navController = navController, startDestination = Routes.BOOTSTRAP) {
        composable(Routes.BOOTSTRAP) {
            // Reruns on every phase change while bootstrap is composed.
            LaunchedEffect(state.value.phase) {
                // Once bootstrap has been left (by "Skip loading screen"), a later phase navigates no more.
                if (navController.currentDestination?.route != Routes.BOOTSTRAP) return@LaunchedEffect
                if (state.value.phase == PlaylistViewModel.Phase.NeedsUrl) {
                    // Any of the three extras may be null when the app was launched without them.
                    autoLoadPlaylist(initialPlaylist.url, initialPlaylist.apiKey, vm, initialPlaylist.epgUrl, state)
                }
                // "Skip loading screen": with a playlist saved, main opens at once and its channels fill in as they load.
                if (state.value.phase == PlaylistViewModel.Phase.Bootstrapping && appPreferences.skipLoadingScreen.first() &&
                    vm.repository.activePlaylistOnce() != null
                ) {
                    // Popping bootstrap inclusively makes main the root of the stack, so back from
                    // main does not return to the spinner.
                    navController.navigate(Routes.MAIN) { popUpTo(Routes.BOOTSTRAP) { inclusive = true } }
                    // This effect ends as bootstrap leaves: the host resumes the last channel once the channels are ready.
                    hostScope.launch {
                        // Suspends until the phase leaves Bootstrapping; the channel is resumed
                        // only if that next phase is ChannelsReady.
                        snapshotFlow { state.value.phase }.first { it != PlaylistViewModel.Phase.Bootstrapping }
                        if (state.value.phase == PlaylistViewModel.Phase.ChannelsReady) autoResumeChannel(navController, context, state)
                    }
                    return@LaunchedEffect
                }
                // Reached for every phase the early return does not take, including NeedsUrl right
                // after autoLoadPlaylist.
                autoResumeChannel(navController, context, state)
            }
            BootstrapScreen()
        }
        composable(Routes.WELCOME) {
            // The destination's animated scope, captured under a name so the suspend lambda below
            // can hand it to restoreAndAdvanceAction.
            val animatedScope = this
            val activity = LocalActivity.current!!
            val syncVm: SyncSettingsViewModel = hiltViewModel()
            // Saveable, so the flag survives activity recreation while the consent screen is up,
            // and WelcomeScreen keeps showing sign-in as running.
            val signInInFlight = rememberSaveable { mutableStateOf(false) }
            // Plain remember: the add-playlist sheet falls back to None if the activity is
            // recreated.
            var addStep by remember { mutableStateOf<AddPlaylistStep>(AddPlaylistStep.None) }
            val tryRestoreAndAdvance: suspend (String?) -> Unit = { email ->
                restoreAndAdvanceAction(email, animatedScope, context, syncVm, vm)
            }
            // The result is not inspected; consentResultAction runs in hostScope, so it still
            // completes if welcome has already left the graph.
            val consentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                hostScope.launch { consentResultAction(tryRestoreAndAdvance, signInInFlight) }
            }
            // Reruns on each phase change while welcome is composed.
            LaunchedEffect(state.value.phase) { navigateToMainAction(navController, state) }
            WelcomeScreen(
                onAddPlaylist = { addStep = AddPlaylistStep.ChooseType },
                onSignInWithGoogle = {
                    signInInFlight.value = true
                    hostScope.launch {
                        // Launched in hostScope rather than a welcome-scoped coroutine, so the
                        // sign-in keeps going if welcome leaves while it runs.
                        driveSignInAction(syncVm, activity, context, tryRestoreAndAdvance, consentLauncher, signInInFlight)
                    }
                },
                onSkip = { navController.navigate(Routes.MAIN) { popUpTo(Routes.WELCOME) { inclusive = true } } },
                signInInFlight = signInInFlight.value,
            )
            // Drawn after WelcomeScreen, so it layers above it; the sheet moves between steps
            // through the setter it is given.
            AddPlaylistSheet(addStep, { addStep = it }, vm)
        }
        composable(Routes.MAIN) {
            // Scoped to main, so a pending preference write for the What's New dismissal is
            // cancelled if main leaves composition.
            val scope = rememberCoroutineScope()
            // An empty string is passed until the preference emits its stored value.
            val defaultTab by appPreferences.defaultTab.collectAsStateWithLifecycle(initialValue = "")
            // A null initial value keeps the sheet hidden until the stored version has been read,
            // so it does not flash on every start.
            val lastSeenWhatsNew: String? by appPreferences.lastSeenWhatsNewVersion.collectAsStateWithLifecycle(initialValue = null)
            // Only a phase change after main opened counts: "Skip for now" reaches main with no playlist.
            LaunchedEffect(Unit) {
                // With the Unit key there is one collector for as long as main stays composed.
                snapshotFlow { state.value.phase }.drop(1).collect { navigateToWelcomeAction(navController, state) }
            }
            MainScaffold(
                playlistViewModel = vm,
                defaultTab = defaultTab,
                onChannelClick = { navController.navigate(Routes.player(it.id)) },
                onLaunchMultiview = { navController.navigate(Routes.MULTIVIEW) },
                onMovieClick = { navController.navigate(Routes.movieDetail(it)) },
                onSeriesClick = { navController.navigate(Routes.seriesDetail(it)) },
                onPlayMovie = { navController.navigate(Routes.moviePlayer(it)) },
                onPlayEpisode = { navController.navigate(Routes.episodePlayer(it)) },
                onPlayRecording = { url, title -> navController.navigate(Routes.recordingPlayer(url, title)) },
                onWatchLive = { id ->
                    state.value.channels.firstOrNull { it.dispatcharrChannelId == id }
                        ?.let { navController.navigate(Routes.player(it.id)) }
                },
            )
            // The sheet shows once a version is stored and differs from this build. Dismissing
            // stores the current version, the flow re-emits, and the condition turns false.
            if (lastSeenWhatsNew != null && lastSeenWhatsNew != BuildConfig.VERSION_NAME) {
                WhatsNewSheet(onDismiss = {
                    scope.launch { appPreferences.setLastSeenWhatsNewVersion(BuildConfig.VERSION_NAME) }
                })
            }
        }
        // A missing channel id becomes an empty string rather than null.
        composable(Routes.PLAYER, listOf(navArgument(Routes.ARG_CHANNEL_ID) { type = NavType.StringType })) { entry ->
            val onDemandVm = sharedOnDemandViewModel()
            // produceState starts at null and fills in once playbackHeaders returns; until then
            // the `let` below renders nothing.
            val headers by produceState<Map<String, String>?>(null) { value = onDemandVm.playbackHeaders() }
            headers?.let {
                PlayerScreen(
                    channels = state.value.channels,
                    initialChannelId = entry.arguments?.getString(Routes.ARG_CHANNEL_ID).orEmpty(),
                    httpHeaders = it,
                    epgByChannel = state.value.epgByChannel,
                    onClose = { navController.popBackStack() },
                    onLaunchMultiview = { navController.navigate(Routes.MULTIVIEW) },
                )
            }
        }
        composable(Routes.MOVIE_DETAIL, listOf(navArgument(Routes.ARG_MOVIE_UUID) { type = NavType.StringType })) { entry ->
            MovieDetailScreen(
                movieUuid = entry.arguments?.getString(Routes.ARG_MOVIE_UUID).orEmpty(),
                onPlay = { navController.navigate(Routes.moviePlayer(it)) },
                onBack = { navController.popBackStack() },
            )
        }
        // getInt already yields 0 for a missing key; the elvis covers only a missing arguments
        // bundle.
        composable(Routes.SERIES_DETAIL, listOf(navArgument(Routes.ARG_SERIES_ID) { type = NavType.IntType })) { entry ->
            SeriesDetailScreen(
                seriesId = entry.arguments?.getInt(Routes.ARG_SERIES_ID) ?: 0,
                onPlayEpisode = { navController.navigate(Routes.episodePlayer(it)) },
                onBack = { navController.popBackStack() },
            )
        }
        // Exactly one of the two ids is non-null here; the episode route below passes the other
        // one.
        composable(Routes.MOVIE_PLAYER, listOf(navArgument(Routes.ARG_MOVIE_UUID) { type = NavType.StringType })) { entry ->
            VodPlayerRoute(
                movieUuid = entry.arguments?.getString(Routes.ARG_MOVIE_UUID),
                episodeUuid = null,
                onClose = { navController.popBackStack() },
            )
        }
        composable(Routes.EPISODE_PLAYER, listOf(navArgument(Routes.ARG_EPISODE_UUID) { type = NavType.StringType })) { entry ->
            VodPlayerRoute(
                movieUuid = null,
                episodeUuid = entry.arguments?.getString(Routes.ARG_EPISODE_UUID),
                onClose = { navController.popBackStack() },
            )
        }
        // Both arguments default to "", so the route still matches when url or title is left out.
        composable(
            Routes.RECORDING_PLAYER,
            listOf(
                navArgument(Routes.ARG_URL) { type = NavType.StringType; defaultValue = "" },
                navArgument(Routes.ARG_TITLE) { type = NavType.StringType; defaultValue = "" },
            ),
        ) { entry ->
            VODPlayerScreen(
                url = entry.arguments?.getString(Routes.ARG_URL).orEmpty(),
                title = entry.arguments?.getString(Routes.ARG_TITLE).orEmpty(),
                onClose = { navController.popBackStack() },
            )
        }
        composable(Routes.MULTIVIEW) {
            val onDemandVm = sharedOnDemandViewModel()
            // Multiview waits for headers the same way the player route does.
            val headers by produceState<Map<String, String>?>(null) { value = onDemandVm.playbackHeaders() }
            headers?.let { MultiviewScreen(httpHeaders = it, onExit = { navController.popBackStack() }) }
        }
    }
}
