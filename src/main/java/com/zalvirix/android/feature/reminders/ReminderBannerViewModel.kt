package com.zalvirix.android.feature.reminders

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Exposes the fired reminder, if any, to the main scaffold's banner. */
@HiltViewModel
class ReminderBannerViewModel @Inject constructor(
    private val bus: ReminderBannerBus,
) : ViewModel() {
    val banner: StateFlow<FiredReminder?> = bus.current

    fun dismiss() = bus.dismiss()
}
