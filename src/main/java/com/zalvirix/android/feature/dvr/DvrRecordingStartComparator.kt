/*
 * Orders Recording values by ascending startMillis via compareValues, so earlier starts sort
 * first.
 */
package com.zalvirix.android.feature.dvr

import com.zalvirix.android.feature.dvr.DvrViewModel.Recording

/** Comparator for DvrViewModel.Recording by start time. */
internal class DvrRecordingStartComparator : Comparator<Recording> {
    /**
     * Equal start times return 0.
     */
    override fun compare(recording1: Recording, recording2: Recording): Int =
        compareValues(recording1.startMillis,recording2.startMillis)
}
