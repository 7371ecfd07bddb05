/*
 * Orders EPG programmes by ascending start time and is used to sort each channel's list.
 */
package com.zalvirix.android.feature.playlist

import com.zalvirix.android.core.data.EPGProgramme

internal class ProgrammeStartComparator : Comparator<EPGProgramme> {
    override fun compare(a: EPGProgramme, b: EPGProgramme) =
        compareValues(a.startMillis, b.startMillis)
}
