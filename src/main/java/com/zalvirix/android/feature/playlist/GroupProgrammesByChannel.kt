package com.zalvirix.android.feature.playlist

import com.zalvirix.android.core.data.EPGProgramme

internal fun groupByChannel(
    programmes: List<EPGProgramme>
): Map<String, List<EPGProgramme>> {
    val tmp = mutableMapOf<String, MutableList<EPGProgramme>>()
    // Channels appear in the order their first programme is seen.
    for (p in programmes) tmp.getOrPut(p.channelId) { mutableListOf() }.add(p)
    // Each channel's list is sorted by start; ties keep their input order.
    return tmp.mapValues { (_, v) -> v.sortedWith(ProgrammeStartComparator()) }
}
