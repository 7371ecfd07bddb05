package com.zalvirix.android.feature.reminders

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A reminder whose programme is starting, as the in-app banner shows it. */
data class FiredReminder(
    val channelName: String,
    val programTitle: String,
    val startMillis: Long,
)

/**
 * Hands fired reminders from [ReminderBroadcastReceiver] to the banner. One instance is shared by
 * the application and [ReminderBannerViewModel]; the latest reminder stays until dismissed, so a
 * banner posted while no screen listens still shows when one does.
 */
@Singleton
class ReminderBannerBus @Inject constructor() {
    private val _current = MutableStateFlow<FiredReminder?>(null)
    val current: StateFlow<FiredReminder?> = _current.asStateFlow()

    fun post(reminder: FiredReminder) {
        _current.value = reminder
    }

    fun dismiss() {
        _current.value = null
    }
}
