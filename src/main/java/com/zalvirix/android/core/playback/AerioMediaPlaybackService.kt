package com.zalvirix.android.core.playback

import android.content.Context
import android.content.Intent
import androidx.media3.session.MediaSession
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Media session service over the shared player, so playback keeps running (with its media
 * notification) after the player screen closes.
 */
@AndroidEntryPoint
class AerioMediaPlaybackService : Hilt_AerioMediaPlaybackService() {
    @Inject
    lateinit var exoHolder: AerioExoPlayerHolder

    private var session: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        session = MediaSession.Builder(this, exoHolder.attach(this)).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        // The player belongs to the holder and outlives the service; only the session ends here.
        session?.release()
        session = null
        super.onDestroy()
    }

    companion object {
        /** Starts the service so playback survives leaving the player screen. */
        fun startBackground(context: Context) {
            context.startService(Intent(context, AerioMediaPlaybackService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AerioMediaPlaybackService::class.java))
        }
    }
}
