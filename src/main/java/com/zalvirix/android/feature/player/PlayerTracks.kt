package com.zalvirix.android.feature.player

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks

/**
 * One selectable track of the current stream. [id] is its position among the stream's tracks of
 * that type (the sid of a subtitle track, the aid of an audio track).
 */
data class TrackChoice(val id: Int, val label: String)

typealias SubtitleTrack = TrackChoice

/** Audio tracks of the stream and the aid playing now (null when none is selected). */
data class AudioTracksState(val tracks: List<TrackChoice>, val currentAid: Int?)

/** Each track of [type] as (group, index in group), in the player's order. */
private fun Player.tracksOf(type: Int): List<Pair<Tracks.Group, Int>> =
    currentTracks.groups.filter { it.type == type }.flatMap { g -> (0 until g.length).map { g to it } }

private fun Player.choicesOf(type: Int): List<TrackChoice> = tracksOf(type).mapIndexed { i, (g, t) ->
    val f = g.getTrackFormat(t)
    val name = listOfNotNull(f.label, f.language).distinct().joinToString(" · ")
    TrackChoice(i, name.ifBlank { "Track ${i + 1}" })
}

private fun Player.selectedOf(type: Int): Int? =
    tracksOf(type).indexOfFirst { (g, t) -> g.isTrackSelected(t) }.takeIf { it >= 0 }

/** Plays track [id] of [type]; null turns that type off. */
private fun Player.select(type: Int, id: Int?) {
    val track = id?.let { tracksOf(type).getOrNull(it) }
    val builder = trackSelectionParameters.buildUpon().setTrackTypeDisabled(type, track == null)
    if (track != null) builder.setOverrideForType(TrackSelectionOverride(track.first.mediaTrackGroup, track.second))
    trackSelectionParameters = builder.build()
}

fun readSubtitleTracks(player: Player): List<SubtitleTrack> = player.choicesOf(C.TRACK_TYPE_TEXT)

fun readCurrentSid(player: Player): Int? = player.selectedOf(C.TRACK_TYPE_TEXT)

/** Shows subtitle track [sid]; null turns subtitles off. */
fun selectSubtitleTrack(player: Player, sid: Int?) = player.select(C.TRACK_TYPE_TEXT, sid)

fun readAudioTracks(player: Player): List<TrackChoice> = player.choicesOf(C.TRACK_TYPE_AUDIO)

fun readCurrentAid(player: Player): Int? = player.selectedOf(C.TRACK_TYPE_AUDIO)

fun selectAudioTrack(player: Player, aid: Int) = player.select(C.TRACK_TYPE_AUDIO, aid)

fun readSpeed(player: Player): Float = player.playbackParameters.speed

fun applySpeed(player: Player, speed: Float) = player.setPlaybackSpeed(speed)
