/*
 * Schedules and cancels programme reminders. Setting one stores a row through the reminder DAO and
 * then sets an alarm at the programme's start. Cancelling looks the row up, deletes it and cancels
 * that same alarm. Both paths rebuild the alarm operation with ReminderBroadcastReceiver.alarm
 * from the row, so the request code and intent built when setting must be rebuilt the same way
 * when cancelling. The stored rows are also observed and mapped to (channel name, start ms) pairs
 * for the guide.
 */
package com.zalvirix.android.feature.reminders

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Programme reminders: each is a `reminder` row plus an exact alarm at the programme's start
 * that fires [ReminderBroadcastReceiver]. A reminder is identified by (channel name, start ms).
 */
@HiltViewModel
class RemindersViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dao: ReminderDao,
    private val playlistDao: PlaylistDao,
) : ViewModel() {

    /** (channel name, start ms) of every reminder set, for the guide's bells. */
    val activeKeys: StateFlow<HashSet<Pair<String, Long>>> = dao.observeAll()
        .map { rows -> rows.mapTo(HashSet()) { it.channelName to it.startMillis } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, HashSet())

    /**
     * Setting the same channel and start again gives the same key, so the row is upserted in place
     * and the alarm operation is rebuilt under the same request code.
     */
    fun setReminder(channel: M3UChannel, programme: EPGProgramme) {
        viewModelScope.launch {
            // The key joins name and start with a bar: channel "News" at 3600000 gives
            // "News|3600000". getOnce and delete look rows up by this value.
            val key = reminderKey(channel.name, programme.startMillis)
            // The request code is the key's hash, so cancelReminder can rebuild the matching
            // operation from the stored row. playlistId is null when no playlist is active.
            val reminder = ReminderEntity(
                reminderKey = key,
                channelName = channel.name,
                programTitle = programme.title,
                startMillis = programme.startMillis,
                endMillis = programme.endMillis,
                alarmRequestCode = key.hashCode(),
                playlistId = playlistDao.activeOnce()?.id,
            )
            // The row is stored before the alarm is set, so activeKeys shows the bell as soon as
            // the upsert lands.
            dao.upsert(reminder)
            val alarm = ReminderBroadcastReceiver.alarm(context, reminder)
            // Without the exact-alarm grant (API 31+) the alarm is still set, only inexact.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
                alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.startMillis, alarm)
            } else {
                alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.startMillis, alarm)
            }
        }
    }

    /**
     * Cancelling needs the stored row, because the alarm operation is rebuilt from it. With no row
     * for the key it returns without touching any alarm.
     */
    fun cancelReminder(channel: M3UChannel, programme: EPGProgramme) {
        viewModelScope.launch {
            val reminder = dao.getOnce(reminderKey(channel.name, programme.startMillis)) ?: return@launch
            dao.delete(reminder.reminderKey)
            val alarm = ReminderBroadcastReceiver.alarm(context, reminder)
            // Both the alarm and the operation itself are cancelled, after the row is gone.
            alarms.cancel(alarm)
            alarm.cancel()
        }
    }

    /**
     * Read again on each access rather than held in a field.
     */
    private val alarms get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun reminderKey(channelName: String, startMillis: Long) = "$channelName|$startMillis"
}
