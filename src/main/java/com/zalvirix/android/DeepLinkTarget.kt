package com.zalvirix.android

import android.content.Intent

/**
 * Where a deep link points. Links have the form `zalvirix://channel/{channelId}`
 * and `zalvirix://vod/{movieUuid}`; anything else is not a deep link.
 */
sealed interface DeepLinkTarget {
    data class Channel(val channelId: String) : DeepLinkTarget

    data class Vod(val movieUuid: String) : DeepLinkTarget

    companion object {
        const val SCHEME = "zalvirix"

        /** Reads a VIEW intent's data URI; null when the intent carries no deep link. */
        fun fromIntent(intent: Intent?): DeepLinkTarget? {
            if (intent?.action != Intent.ACTION_VIEW) return null
            val uri = intent.data ?: return null
            if (uri.scheme != SCHEME) return null
            val id = uri.pathSegments.firstOrNull()?.takeIf { it.isNotBlank() } ?: return null
            return when (uri.host) {
                "channel" -> Channel(id)
                "vod" -> Vod(id)
                else -> null
            }
        }
    }
}
