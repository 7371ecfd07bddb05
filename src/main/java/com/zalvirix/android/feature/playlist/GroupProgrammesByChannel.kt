/*
 * Buckets programmes by channel id and sorts each channel's list by start time. The sort is
 * stable, so programmes with equal starts keep their input order.
 */
package com.zalvirix.android.feature.playlist

import com.zalvirix.android.core.data.EPGProgramme

internal fun groupByChannel(
    programmes: List<EPGProgramme>
): Map<String, List<EPGProgramme>> {
    val byChannel = mutableMapOf<String, MutableList<EPGProgramme>>()
    for (p in programmes) byChannel.getOrPut(p.channelId) { mutableListOf() }.add(p)
    return byChannel.mapValues { (_, list) -> list.sortedWith(ProgrammeStartComparator()) }
}
