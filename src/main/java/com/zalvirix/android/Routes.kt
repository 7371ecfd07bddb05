/*
 * Builds the route strings for navigation: each constant pattern carries {name} placeholders that
 * a destination registers, and the matching function fills those slots with real values. String
 * ids pass through Uri.encode so a '/', '?' or '&' inside an id stays inside its own slot.
 */
package com.zalvirix.android

import android.net.Uri

/**
 * Navigation routes. Ids are Uri-encoded into the path; the NavHost hands
 * them back decoded.
 */
object Routes {
    const val BOOTSTRAP = "bootstrap"
    const val WELCOME = "welcome"
    const val MAIN = "main"
    const val MULTIVIEW = "multiview"

    const val ARG_CHANNEL_ID = "channelId"
    const val ARG_MOVIE_UUID = "movieUuid"
    const val ARG_SERIES_ID = "seriesId"
    const val ARG_EPISODE_UUID = "episodeUuid"
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"

    /**
     * Placeholder names come from the ARG_ constants, so renaming one changes the key the
     * destination reads; player("a/b") fills this pattern as "player/a%2Fb".
     */
    const val PLAYER = "player/{$ARG_CHANNEL_ID}"
    const val MOVIE_DETAIL = "movieDetail/{$ARG_MOVIE_UUID}"
    const val SERIES_DETAIL = "seriesDetail/{$ARG_SERIES_ID}"
    const val MOVIE_PLAYER = "moviePlayer/{$ARG_MOVIE_UUID}"
    const val EPISODE_PLAYER = "episodePlayer/{$ARG_EPISODE_UUID}"
    /**
     * Url and title travel as query parameters, and recordingPlayer encodes both so a url holding
     * its own '?' or '&' stays one value.
     */
    const val RECORDING_PLAYER = "recordingPlayer?$ARG_URL={$ARG_URL}&$ARG_TITLE={$ARG_TITLE}"

    fun player(channelId: String): String = "player/${Uri.encode(channelId)}"

    fun movieDetail(movieUuid: String): String = "movieDetail/${Uri.encode(movieUuid)}"

    fun seriesDetail(seriesId: Int): String = "seriesDetail/$seriesId"

    fun moviePlayer(movieUuid: String): String = "moviePlayer/${Uri.encode(movieUuid)}"

    fun episodePlayer(episodeUuid: String): String = "episodePlayer/${Uri.encode(episodeUuid)}"

    fun recordingPlayer(url: String, title: String): String =
        "recordingPlayer?$ARG_URL=${Uri.encode(url)}&$ARG_TITLE=${Uri.encode(title)}"
}
