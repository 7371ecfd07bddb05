package com.zalvirix.android.feature.dvr

/**
 * Click handler that opens live viewing for the recording's channel, doing nothing when the
 * channel id is null.
 */
internal class WatchLiveAction(
    private val rec: DvrViewModel.Recording,
    private val onWatchLive: (channelId: Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val id = rec.dispatcharrChannelId
        if (id != null) onWatchLive(id)
    }
}
