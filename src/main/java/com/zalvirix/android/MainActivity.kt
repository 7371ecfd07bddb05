/*
 * Hosts the whole UI and owns two pieces of state the composition reads: the pending deep link and
 * whether picture-in-picture is on. onCreate attaches the injected player holder and keeps its
 * buffer in step with the preference. It reads the launch link and extras, then sets content that
 * layers the full-screen video, the NavHost and, during PiP, a covering video surface. Later,
 * onNewIntent replaces the pending link, and onUserLeaveHint may switch into PiP.
 */
package com.zalvirix.android

import android.app.PictureInPictureParams
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.zalvirix.android.core.category.parseHex
import com.zalvirix.android.core.pip.PipState
import com.zalvirix.android.core.playback.AerioExoPlayerHolder
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.miniplayer.MiniPlayerSession
import com.zalvirix.android.feature.player.ExoWindowState
import com.zalvirix.android.feature.player.PlayerVideoSurface
import com.zalvirix.android.feature.settings.bufferOptions
import com.zalvirix.android.ui.theme.AppTheme
import com.zalvirix.android.ui.theme.ZalviRixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The one activity: the themed NavHost over the shared player's full-screen video surface.
 * Deep links (`zalvirix://channel/{id}`, `zalvirix://vod/{uuid}`) from the launch intent and from
 * [onNewIntent] wait in [pendingDeepLink] until the NavHost applies them. Leaving the app while
 * video plays full screen enters picture-in-picture, which shows only the video.
 * The launch extras [EXTRA_PLAYLIST_URL], [EXTRA_API_KEY] and [EXTRA_EPG_URL] name a playlist to
 * load when none is saved yet.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Filled by the base class's inject before onCreate runs.
     */
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var miniPlayerSession: MiniPlayerSession
    @Inject lateinit var exoHolder: AerioExoPlayerHolder
    @Inject lateinit var exoWindowState: ExoWindowState

    /**
     * Compose state, so each write recomposes the content; AppNavHost clears it through
     * onDeepLinkConsumed.
     */
    private var pendingDeepLink by mutableStateOf<DeepLinkTarget?>(null)
    private var inPictureInPicture by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the buffer collector and the content below use the player.
        exoHolder.attach(this)
        // The shared player's buffer follows the stream buffer option.
        lifecycleScope.launch {
            // An id not found in bufferOptions falls back to the first option, e.g. a stale stored
            // id uses bufferOptions[0].cachingMs.
            appPreferences.streamBufferSize.collect { id ->
                exoHolder.setStreamBufferMs((bufferOptions.firstOrNull { it.id == id } ?: bufferOptions[0]).cachingMs)
            }
        }
        // Read only on a fresh start; after recreation the same intent would be read again and its
        // link applied a second time.
        if (savedInstanceState == null) pendingDeepLink = DeepLinkTarget.fromIntent(intent)
        // Tracks both entering and leaving PiP, which swaps the covering video surface in and out.
        addOnPictureInPictureModeChangedListener { inPictureInPicture = it.isInPictureInPictureMode }
        // Each extra may be null; AppNavHost passes them to the first load only when no playlist
        // is needed yet.
        val initialPlaylist = InitialPlaylist(
            url = intent.getStringExtra(EXTRA_PLAYLIST_URL),
            apiKey = intent.getStringExtra(EXTRA_API_KEY),
            epgUrl = intent.getStringExtra(EXTRA_EPG_URL),
        )
        setContent {
            val theme by appPreferences.selectedTheme.collectAsStateWithLifecycle(initialValue = AppTheme.Aerio)
            val useAccent by appPreferences.useCustomAccent.collectAsStateWithLifecycle(initialValue = false)
            val accentHex by appPreferences.customAccentHex.collectAsStateWithLifecycle(initialValue = "")
            // The accent applies only with the toggle on and a non-blank hex, e.g. on with ""
            // passes null, and the theme keeps its own accent.
            val accent = accentHex.takeIf { useAccent && it.isNotBlank() }?.let(::parseHex)
            ZalviRixTheme(appTheme = theme, customAccent = accent) {
                val mode by exoWindowState.mode.collectAsStateWithLifecycle()
                Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
                    // Full screen, the video lies under the player route's chrome.
                    if (mode == ExoWindowState.Mode.Fullscreen) PlayerVideoSurface(exoHolder.player, Modifier.fillMaxSize())
                    // Later children of the Box draw above earlier ones, so the NavHost's chrome
                    // sits over the full-screen video.
                    AppNavHost(
                        appPreferences = appPreferences,
                        miniPlayerSession = miniPlayerSession,
                        initialPlaylist = initialPlaylist,
                        pendingDeepLink = pendingDeepLink,
                        onDeepLinkConsumed = { pendingDeepLink = null },
                    )
                    // The NavHost stays composed under the PiP video so its back stack survives.
                    if (inPictureInPicture) {
                        // The background makes this surface opaque, so during PiP only the video
                        // shows over the NavHost.
                        PlayerVideoSurface(
                            exoHolder.player,
                            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
                        )
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of `intent` see the newest one.
        setIntent(intent)
        // Intents that carry no deep link leave an already pending link in place.
        DeepLinkTarget.fromIntent(intent)?.let { pendingDeepLink = it }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // PiP starts only when both hold: video is playing and the player window is full screen.
        if (!PipState.videoPlaybackActive.value || exoWindowState.mode.value != ExoWindowState.Mode.Fullscreen) return
        val params = PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9))
        // Title and subtitle setters exist only from API 33 on; older devices get the aspect ratio
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            params.setTitle(PipState.nowPlayingTitle).setSubtitle(PipState.nowPlayingSubtitle)
        }
        enterPictureInPictureMode(params.build())
    }

    companion object {
        /**
         * Extra keys the launch intent may carry to name the first playlist.
         */
        const val EXTRA_PLAYLIST_URL = "playlistUrl"
        const val EXTRA_API_KEY = "apiKey"
        const val EXTRA_EPG_URL = "epgUrl"
    }
}
