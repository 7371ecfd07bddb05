/*
 * Binds a channel to a click handler, so invoking it passes that channel to the handler.
 */
package com.zalvirix.android.feature.livetv

import com.zalvirix.android.core.data.M3UChannel

internal class ChannelClickAction(
    private val onChannelClick: (M3UChannel) -> Unit,
    private val channel: M3UChannel,
) : () -> Unit {
    override fun invoke() {
        onChannelClick(channel)
    }
}
