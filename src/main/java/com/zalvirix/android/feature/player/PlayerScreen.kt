package com.zalvirix.android.feature.player

import android.content.res.Configuration
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.C
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.pip.PipState
import com.zalvirix.android.core.playback.AerioMediaPlaybackService
import com.zalvirix.android.feature.livetv.RecordProgramSheet
import com.zalvirix.android.feature.miniplayer.MiniPlayerViewModel
import com.zalvirix.android.feature.multiview.AddToMultiviewSheet
import com.zalvirix.android.feature.playlist.nowPlaying
import com.zalvirix.android.feature.settings.SettingsViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlin.math.abs
import kotlinx.coroutines.delay

private const val TAG = "PlayerScreen"

/** Idle delay before chrome auto-hides. */
private const val AUTO_HIDE_MS = 4_000L

/** Swipe-to-flip threshold in pixels. */
private const val SWIPE_THRESHOLD_PX = 120f

/**
 * Top-level player. While open it requests the fullscreen window and keeps the
 * screen on; playback runs on the persistent ExoPlayer held by the player holder.
 *
 * Channel flip (Apple TV-style) is a vertical swipe across the video area.
 * Auto-hide fires 4 s after the last interaction.
 *
 * @param channels the lineup a swipe flips through, in list order (the active playlist's channels).
 * @param initialChannelId [M3UChannel.id] of the channel to tune first; an unknown id falls back
 *   to the first channel.
 * @param httpHeaders headers sent with every stream request (for example a Dispatcharr API key).
 * @param epgByChannel programmes keyed by [M3UChannel.tvgID], for the now-playing title.
 * @param onClose leaves the player route; called after Back, Stop and the sleep timer.
 */
@Composable
fun PlayerScreen(
    channels: List<M3UChannel>,
    initialChannelId: String,
    /** True when launched from a Live TV list. */
    isLive: Boolean = true,
    httpHeaders: Map<String, String> = emptyMap(),
    epgByChannel: Map<String, List<EPGProgramme>> = emptyMap(),
    onClose: () -> Unit = {},
    /** Hand off to the Multiview session. */
    onLaunchMultiview: () -> Unit = {},
) {
    KeepScreenOnWhilePlaying()

    val context = LocalContext.current
    val settingsVm: SettingsViewModel = hiltViewModel()
    val miniPlayerVm: MiniPlayerViewModel = hiltViewModel()
    // Flipping is enabled until the stored setting arrives.
    val appleTVChannelFlip by settingsVm.appleTVChannelFlip.collectAsStateWithLifecycle(initialValue = true)
    val streamBufferSize by settingsVm.streamBufferSize.collectAsStateWithLifecycle(initialValue = "default")
    // Hilt entry point gives composition-scoped access to the singletons the player needs.
    val entryPoint = remember {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            PlayerScreenEntryPoint::class.java,
        )
    }
    val holder = remember { entryPoint.exoPlayerHolder() }
    val windowState = remember { entryPoint.exoWindowState() }

    val initialIndex = remember(channels, initialChannelId) {
        // indexOfFirst gives -1 when no channel has that id, so playback falls back to the first
        // channel. With an empty list the index is 0 and currentChannel is null.
        channels.indexOfFirst { it.id == initialChannelId }.coerceAtLeast(0)
    }
    // Keyed on the channel list, so a new list resets the position to the initial channel instead
    // of keeping an index that may no longer fit.
    var currentIndex by remember(channels) { mutableIntStateOf(initialIndex) }
    val currentChannel = channels.getOrNull(currentIndex)

    val nowProgramme by remember(epgByChannel, currentChannel) {
        derivedStateOf {
            currentChannel?.let { ch ->
                epgByChannel[ch.tvgID]?.nowPlaying()
            }
        }
    }

    // Persist the last-watched / recent channel and update the mini player whenever it changes.
    LaunchedEffect(currentChannel?.id) {
        currentChannel?.let { ch ->
            if (ch.id.isNotBlank()) {
                // A blank id is never persisted, but the mini player is still given the channel.
                settingsVm.setLastWatchedChannelId(ch.id)
                settingsVm.recordRecentChannel(ch.id)
            }
            miniPlayerVm.setCurrentChannel(ch)
        }
    }

    // On entry: apply the HTTP headers, turn video on, request the fullscreen window and start
    // the background playback service.
    LaunchedEffect(Unit) {
        // The headers are set once on entry and again before every channel switch.
        holder.setHttpHeaders(httpHeaders)
        // Each session starts with video on (videoDisabled = false), whatever the last one left set.
        holder.player?.let {
            it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false).build()
        }
        windowState.requestFullscreen()
        AerioMediaPlaybackService.startBackground(context)
    }

    // Play (or switch channel) on the persistent ExoPlayer instance. We gate on
    // holder.currentChannelId so a swipe-to-flip actually tunes the new channel.
    LaunchedEffect(currentChannel?.id) {
        val ch = currentChannel ?: return@LaunchedEffect
        val cid = ch.id
        // A blank URL skips tuning. The previous stream keeps playing while the overlay shows the
        // new channel.
        if (ch.url.isBlank()) return@LaunchedEffect
        // Always play on first entry. After that, only switch when the
        // channel id actually changed (channel flip use-case).
        if (holder.currentChannelId != cid) {
            Log.i(TAG, "Channel switch on Exo persistent player -> ${ch.url}")
            holder.setHttpHeaders(httpHeaders)
            // A logo that fails to parse becomes null rather than aborting the switch.
            val logoUri = ch.tvgLogo?.takeIf { it.isNotBlank() }?.let { runCatching { Uri.parse(it) }.getOrNull() }
            holder.playUrl(
                url = ch.url,
                channelName = ch.name,
                programTitle = nowProgramme?.title.orEmpty(),
                channelLogoUrl = logoUri,
            )
            // The id is recorded only after playUrl, so a channel with a blank URL never becomes
            // the holder's current channel.
            holder.setCurrentChannelId(cid)
        }
    }

    // Chrome visibility. Touch: visible by default; a tap toggles chrome off and
    // the next tap restores it. TV: hidden by default.
    val isTv = (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
    // TV starts with the chrome hidden, and touch devices start with it shown.
    var chromeVisible by remember { mutableStateOf(!isTv) }
    var lastInteractionAt by remember { mutableStateOf(0L) }
    // Handle BACK in Compose. The behavior differs by device:
    //
    // Mobile/tablet: show the mini player, hide the player window, keep the stream
    //   running in the background service and close the player screen.
    //
    // Android TV: the first BACK reveals the overlay chrome if hidden; with the
    //   chrome visible it hands playback to the mini player and closes.
    val stopAndClose: () -> Unit = {
        miniPlayerVm.dismiss()
        windowState.hide()
        holder.stop()
        AerioMediaPlaybackService.stop(context)
        onClose()
    }
    val onBackPress: () -> Unit = {
        if (isTv) {
            // The first BACK on TV only reveals the chrome. A second BACK while it is visible
            // hands playback to the mini player.
            if (!chromeVisible) {
                chromeVisible = true
            } else {
                windowState.requestMini()
                miniPlayerVm.showMiniPlayer()
                onClose()
            }
        } else {
            miniPlayerVm.showMiniPlayer()
            // Without a channel the window is left as is and no background service is started.
            if (currentChannel != null) windowState.hide()
            if (currentChannel != null) {
                AerioMediaPlaybackService.startBackground(context)
            }
            onClose()
        }
    }
    BackHandler(onBack = onBackPress)

    // Briefly show the chrome whenever the channel changes.
    var launchHintActive by remember { mutableStateOf(true) }
    // This effect is keyed on the channel id, so every flip shows the controls for 4 s, even while
    // chromeVisible is false.
    LaunchedEffect(currentChannel?.id) {
        launchHintActive = true
        delay(AUTO_HIDE_MS)
        launchHintActive = false
    }
    val showControls = chromeVisible || launchHintActive

    var videoDisabled by remember { mutableStateOf(false) }
    var recordTarget by remember { mutableStateOf<ProgramInfoTarget?>(null) }
    var streamInfo by remember { mutableStateOf<StreamInfoSnapshot?>(null) }
    var subtitles by remember { mutableStateOf<SubtitlesState?>(null) }
    var audioTracks by remember { mutableStateOf<AudioTracksState?>(null) }
    var playbackSpeed by remember { mutableStateOf<Float?>(null) }
    var showAddToMultiview by remember { mutableStateOf(false) }
    // Sleep timer: epoch-ms the session ends, null = off. Countdown label
    // re-stamps each second via the sleep-timer ticker below.
    var sleepEndsAt by remember { mutableStateOf<Long?>(null) }
    var sleepRemainingMillis by remember { mutableStateOf<Long?>(null) }

    // Mirror playback + now-playing metadata into the global PipState.
    DisposableEffect(videoDisabled, currentChannel?.id, nowProgramme?.title) {
        // The app name stands in when there is no channel.
        PipState.nowPlayingTitle = currentChannel?.name ?: "ZalviRix"
        PipState.nowPlayingSubtitle = nowProgramme?.title ?: ""
        PipState.nowPlayingLogo = currentChannel?.tvgLogo?.takeIf { it.isNotBlank() }
        // These two flags are always opposite. Hiding video marks the session as audio-only.
        PipState.videoPlaybackActive.value = !videoDisabled
        PipState.audioPlaybackActive.value = videoDisabled

        onDispose { }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { ev ->
                // Any key event while the chrome is visible resets the
                // auto-hide timer keyed off `lastInteractionAt`.
                if (chromeVisible) lastInteractionAt = SystemClock.uptimeMillis()
                // Returning false lets the key event reach the focused controls; the handler only
                // records activity.
                false
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A tap on the bare video surface toggles the chrome.
        val tapInteraction = remember { MutableInteractionSource() }
        val onVideoTapped: () -> Unit = remember { { chromeVisible = !chromeVisible } }
        val gestureMod = Modifier
            .fillMaxSize()
            .clickable(interactionSource = tapInteraction, indication = null) {
                onVideoTapped()
            }
            .pointerInput(channels.size, chromeVisible, appleTVChannelFlip) {
                // The detector runs only while the chrome is visible, the setting is on and there
                // are at least two channels. Changing any of these keys restarts it.
                if (!chromeVisible || !appleTVChannelFlip || channels.size < 2) return@pointerInput
                var dragAccum = 0f
                detectVerticalDragGestures(
                    onDragStart = { dragAccum = 0f },
                    onDragEnd = {
                        if (abs(dragAccum) > SWIPE_THRESHOLD_PX) {
                            // Swipe up (negative dy) → next channel; swipe down → previous.
                            val delta = if (dragAccum < 0) 1 else -1
                            // The index is clamped, not wrapped. With 5 channels at index 4, a
                            // swipe up gives 5, which clamps to 4, so nothing changes.
                            val n = (currentIndex + delta).coerceIn(0, channels.lastIndex)
                            if (n != currentIndex) {
                                currentIndex = n
                                // Showing the chrome after a flip also restarts the auto-hide
                                // effect, keeping the overlay up for another 4 s.
                                chromeVisible = true
                            }
                        }
                        dragAccum = 0f
                    },
                    onVerticalDrag = { _, dragAmount -> dragAccum += dragAmount },
                )
            }
        Box(modifier = gestureMod)

        // Player chrome and its actions.
        run {
            val onOpenAddToMultiview = remember { { showAddToMultiview = true } }
            val onRecord = remember { { t: ProgramInfoTarget -> recordTarget = t } }
            val onRefreshStreamInfo: () -> Unit = remember(holder) {
                {
                    // Snapshot the player's stream info each time the sheet opens.
                    val pl = holder.player
                    // When no player exists, a placeholder snapshot still opens the info sheet.
                    streamInfo = if (pl != null) captureStreamInfo(pl)
                        else StreamInfoSnapshot(listOf("(player not ready)"), emptyList(), emptyList(), emptyList())
                }
            }
            val onRefreshSubtitles: () -> Unit = remember(holder) {
                { holder.player?.let { subtitles = SubtitlesState(readSubtitleTracks(it), readCurrentSid(it)) } }
            }
            val onRefreshAudio: () -> Unit = remember(holder) {
                { holder.player?.let { audioTracks = AudioTracksState(readAudioTracks(it), readCurrentAid(it)) } }
            }
            val onRefreshSpeed: () -> Unit = remember(holder) {
                { holder.player?.let { playbackSpeed = readSpeed(it) } }
            }
            val onToggleVideo: () -> Unit = remember(holder) {
                {
                    // The flag flips before the builder reads it, so the track setting gets the
                    // new value.
                    videoDisabled = !videoDisabled
                    holder.player?.let {
                        // The parameters are rebuilt from the current ones, so other selections
                        // such as subtitles and audio are kept.
                        it.trackSelectionParameters = it.trackSelectionParameters
                            .buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, videoDisabled)
                            .build()
                    }
                }
            }
            val onStartSleepTimer: (Int) -> Unit = remember {
                { minutes: Int ->
                    sleepEndsAt = if (minutes == 0) null else System.currentTimeMillis() + minutes * 60_000L
                }
            }
            PlayerChromeOverlay(
                currentChannel = currentChannel,
                nowProgramme = nowProgramme,
                chromeLayerVisible = chromeVisible,
                chromeVisible = showControls,
                onStop = stopAndClose,
                onAddToMultiview = onOpenAddToMultiview,
                onRecord = onRecord,
                onViewStreamInfo = onRefreshStreamInfo,
                onOpenSubtitles = onRefreshSubtitles,
                onOpenAudioTracks = onRefreshAudio,
                onOpenSpeed = onRefreshSpeed,
                videoHidden = videoDisabled,
                onToggleBackgroundMode = onToggleVideo,
                onStartSleepTimer = onStartSleepTimer,
                sleepRemainingMillis = sleepRemainingMillis,
            )
            // Auto-hide timer — restarts whenever the chrome visibility or the
            // last-interaction stamp changes.
            LaunchedEffect(chromeVisible, lastInteractionAt) {
                // The effect restarts whenever lastInteractionAt changes, so each key press pushes
                // the hide back by a full 4 s.
                if (chromeVisible) {
                    delay(AUTO_HIDE_MS)
                    chromeVisible = false
                }
            }
        }
    }

    // Per-second ticker behind the sleep-timer countdown label. Keyed on the
    // end stamp: when it elapses the timer state clears and the player closes.
    LaunchedEffect(sleepEndsAt) {
        val ends = sleepEndsAt
        if (ends == null) {
            sleepRemainingMillis = null
            return@LaunchedEffect
        }
        while (true) {
            // Remaining time is recomputed from the wall clock on each pass, so delay drift never
            // accumulates in the countdown.
            val remaining = ends - System.currentTimeMillis()
            if (remaining <= 0) {
                sleepRemainingMillis = null
                // Clearing the end stamp restarts this effect, which then takes the null branch
                // and exits.
                sleepEndsAt = null
                // On expiry playback ends as with Stop: mini player, window, holder and service.
                stopAndClose()
                break
            }
            sleepRemainingMillis = remaining
            delay(1_000L)
        }
    }

    recordTarget?.let { target ->
        RecordProgramSheet(target = target, onDismiss = { recordTarget = null })
    }

    if (showAddToMultiview) {
        AddToMultiviewSheet(
            onDismiss = {
                showAddToMultiview = false
                // Hand off to the multiview session.
                onLaunchMultiview()
            },
        )
    }

    streamInfo?.let { snap -> StreamInfoSheet(snap, onDismiss = { streamInfo = null }) }

    subtitles?.let { s ->
        SubtitlesSheet(
            tracks = s.tracks,
            currentSid = s.currentSid,
            onSelect = { newSid: Int? ->
                holder.player?.let { selectSubtitleTrack(it, newSid) }
                subtitles = null
            },
            onDismiss = { subtitles = null },
        )
    }

    audioTracks?.let { a ->
        AudioTracksSheet(
            tracks = a.tracks,
            currentAid = a.currentAid,
            onSelect = { newAid: Int ->
                holder.player?.let { selectAudioTrack(it, newAid) }
                audioTracks = null
            },
            onDismiss = { audioTracks = null },
        )
    }

    playbackSpeed?.let { speed ->
        PlaybackSpeedSheet(
            currentSpeed = speed,
            onSpeed = { newSpeed: Float ->
                holder.player?.let { applySpeed(it, newSpeed) }
                playbackSpeed = null
            },
            onDismiss = { playbackSpeed = null },
        )
    }

    DisposableEffect(Unit) {
        PipPlaybackDisposeEffect()
    }
}
