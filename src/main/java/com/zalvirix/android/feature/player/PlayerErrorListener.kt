/*
 * A Media3 player listener that logs each playback error with its error code name and does nothing
 * else.
 */
package com.zalvirix.android.feature.player

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class PlayerErrorListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // Non-fatal: log and continue.
        Log.e("VODPlayerScreen", "VOD ExoPlayer error: ${error.errorCodeName}", error)
    }
}
