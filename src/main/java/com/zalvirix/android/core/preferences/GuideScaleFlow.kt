/*
 * Maps each Preferences snapshot to the guide scale through GuideScaleFlowCollector, which
 * defaults it to 1.0 and coerces it into GUIDE_SCALE_MIN..GUIDE_SCALE_MAX.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** User-selected guide scale as a 0.5–2.0 multiplier (default 1.0). */
fun Flow<Preferences>.guideScale(): Flow<Float> = GuideScaleFlow(this)

private class GuideScaleFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    // A stored value outside the range is emitted at the nearer bound rather than rejected.
    override suspend fun collect(collector: FlowCollector<Float>) =
        upstream.collect(GuideScaleFlowCollector(collector))
}
