package com.zalvirix.android.feature.reminders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fired by the exact alarm that [RemindersViewModel] sets for a programme's start: posts the
 * reminder notification, shows the in-app banner and drops the spent reminder row.
 */
class ReminderBroadcastReceiver : BroadcastReceiver() {

    /** The receiver is not injected; it reads its singletons through this entry point. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReminderReceiverEntryPoint {
        fun reminderBannerBus(): ReminderBannerBus
        fun reminderDao(): ReminderDao
    }

    override fun onReceive(context: Context, intent: Intent) {
        val key = intent.getStringExtra(EXTRA_KEY) ?: return
        val reminder = FiredReminder(
            channelName = intent.getStringExtra(EXTRA_CHANNEL).orEmpty(),
            programTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty(),
            startMillis = intent.getLongExtra(EXTRA_START, 0L),
        )
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext, ReminderReceiverEntryPoint::class.java,
        )
        notify(context, key, reminder)
        entryPoint.reminderBannerBus().post(reminder)
        val pending: PendingResult? = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                entryPoint.reminderDao().delete(key)
            } finally {
                pending?.finish()
            }
        }
    }

    private fun notify(context: Context, key: String, reminder: FiredReminder) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Programme reminders", NotificationManager.IMPORTANCE_HIGH),
            )
        }
        // A tap opens the app at its launcher activity.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, key.hashCode(), it, PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("Starting now: ${reminder.programTitle}")
            .setContentText(reminder.channelName)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Without the notification permission (API 33+) only the in-app banner shows.
        if (manager.areNotificationsEnabled()) manager.notify(key.hashCode(), notification)
    }

    companion object {
        const val CHANNEL_ID = "programme_reminders"
        private const val ACTION_REMINDER = "com.zalvirix.android.action.PROGRAMME_REMINDER"
        private const val EXTRA_KEY = "reminderKey"
        private const val EXTRA_CHANNEL = "channelName"
        private const val EXTRA_TITLE = "programTitle"
        private const val EXTRA_START = "startMillis"

        /** The alarm's intent for [reminder]; alarms are told apart by their request code. */
        fun intent(context: Context, reminder: ReminderEntity): Intent =
            Intent(context, ReminderBroadcastReceiver::class.java)
                .setAction(ACTION_REMINDER)
                .putExtra(EXTRA_KEY, reminder.reminderKey)
                .putExtra(EXTRA_CHANNEL, reminder.channelName)
                .putExtra(EXTRA_TITLE, reminder.programTitle)
                .putExtra(EXTRA_START, reminder.startMillis)

        /** The alarm operation of [reminder], the same each time it is made (set, restore or cancel). */
        fun alarm(context: Context, reminder: ReminderEntity): PendingIntent = PendingIntent.getBroadcast(
            context, reminder.alarmRequestCode, intent(context, reminder),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
