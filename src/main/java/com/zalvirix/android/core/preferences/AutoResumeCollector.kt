package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class AutoResumeCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // A missing key means auto-resume is off; every snapshot emits, even when unchanged.
        collector.emit(prefs[AppPreferences.KEY_AUTO_RESUME_LAST_CHANNEL] ?: false)
    }
}
