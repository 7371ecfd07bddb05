package com.zalvirix.android.feature.player

import android.content.Context
import com.zalvirix.android.core.playback.AerioExoPlayerHolder
import com.zalvirix.android.core.playback.AerioMediaPlaybackService
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.miniplayer.MiniPlayerSession
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Singletons the player, mini player and multiview composables reach without constructor
 * injection.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlayerScreenEntryPoint {
    fun exoPlayerHolder(): AerioExoPlayerHolder
    fun exoWindowState(): ExoWindowState
    fun miniPlayerSession(): MiniPlayerSession
    fun appPreferences(): AppPreferences
}

/**
 * Ends shared live playback the way the player's Stop does: mini player gone, window hidden,
 * player stopped, background service stopped.
 */
fun PlayerScreenEntryPoint.stopSharedPlayback(context: Context) {
    miniPlayerSession().dismiss()
    exoWindowState().hide()
    exoPlayerHolder().stop()
    AerioMediaPlaybackService.stop(context)
}
