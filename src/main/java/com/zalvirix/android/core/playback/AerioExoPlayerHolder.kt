package com.zalvirix.android.core.playback

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.zalvirix.android.core.network.NetworkSettings
import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "AerioExoPlayerHolder"

/**
 * Holds the app's one live ExoPlayer, shared by the player screen, the mini player, the
 * picture-in-picture window and the background media session.
 *
 * The player is built by the first [attach] (MainActivity and the playback service call it with
 * their context). All calls belong on the main thread, the player's application looper.
 */
@Singleton
class AerioExoPlayerHolder @Inject constructor() {
    // Data sources read this factory's request properties when they open, so new headers reach
    // the next stream without rebuilding the player.
    private val httpFactory = DefaultHttpDataSource.Factory()

    /** The shared player; null until [attach] has run. */
    var player: ExoPlayer? = null
        private set

    /** Id of the channel the player is tuned to; null after [stop]. */
    var currentChannelId: String? = null
        private set

    /** Headers sent with every stream request of the shared player. */
    var httpHeaders: Map<String, String> = emptyMap()
        private set

    /** Playback-start buffer (ms) of the stream buffer option, and the one the shared player was built with. */
    private var bufferMs = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS
    private var builtBufferMs = bufferMs
    private var appContext: Context? = null

    /** Returns the shared player, building it on the first call. */
    fun attach(context: Context): ExoPlayer = player ?: buildExoPlayer(context.applicationContext, httpFactory, bufferMs).apply {
        setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(),
            true,
        )
        setHandleAudioBecomingNoisy(true)
        // Keeps the stream alive with the screen off while playback runs in the background.
        setWakeMode(C.WAKE_MODE_NETWORK)
    }.also {
        player = it
        builtBufferMs = bufferMs
        appContext = context.applicationContext
    }

    /**
     * Applies the stream buffer option: the shared player is made again with a load control built
     * from it, at once while it plays nothing, else at the next [stop].
     */
    fun setStreamBufferMs(ms: Int) {
        bufferMs = ms
        if (player?.currentMediaItem == null) rebuildForBuffer()
    }

    private fun rebuildForBuffer() {
        val context = appContext ?: return
        if (player == null || builtBufferMs == bufferMs) return
        player?.release()
        player = null
        attach(context)
    }

    fun setHttpHeaders(headers: Map<String, String>) {
        httpHeaders = headers
        httpFactory.setDefaultRequestProperties(headers)
    }

    fun setCurrentChannelId(id: String) {
        currentChannelId = id
    }

    /**
     * Replaces what the shared player plays with [url] and starts it. The name, programme and
     * logo become the media metadata shown by the session notification and picture-in-picture.
     */
    fun playUrl(url: String, channelName: String, programTitle: String, channelLogoUrl: Uri?) {
        val p = player ?: run {
            Log.w(TAG, "playUrl before attach; nothing plays")
            return
        }
        val metadata = MediaMetadata.Builder()
            .setTitle(channelName)
            .setArtist(programTitle)
            .setArtworkUri(channelLogoUrl)
            .build()
        p.setMediaItem(MediaItem.Builder().setUri(NetworkSettings.route(url)).setMediaMetadata(metadata).build())
        p.prepare()
        p.playWhenReady = true
    }

    /** Stops playback and forgets the channel, so the next [playUrl] always tunes. */
    fun stop() {
        player?.run {
            stop()
            clearMediaItems()
        }
        currentChannelId = null
        rebuildForBuffer()
    }
}

/**
 * An ExoPlayer whose HTTP requests go through [http] (and so carry its headers); playback starts
 * once [bufferMs] of media are buffered.
 */
internal fun buildExoPlayer(
    context: Context,
    http: DefaultHttpDataSource.Factory,
    bufferMs: Int = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
): ExoPlayer =
    ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http)))
        .setLoadControl(
            DefaultLoadControl.Builder().setBufferDurationsMs(
                DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
                bufferMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
            ).build(),
        )
        .build()
