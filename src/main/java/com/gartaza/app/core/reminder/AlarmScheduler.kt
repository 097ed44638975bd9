package com.gartaza.app.core.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** The app's reminder alarms, kept by the system AlarmManager. */
class AlarmScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    /** Cancels the daily study reminder; does nothing when none is scheduled. */
    fun cancelDailyReminder() {
        val pending = PendingIntent.getBroadcast(
            context,
            DAILY_REMINDER_REQUEST_CODE,
            Intent(ACTION_DAILY_REMINDER).setPackage(context.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        ) ?: return
        alarmManager?.cancel(pending)
        pending.cancel()
    }

    companion object {
        /** Action of the broadcast the daily reminder alarm sends. */
        const val ACTION_DAILY_REMINDER = "com.gartaza.app.action.DAILY_REMINDER"
        private const val DAILY_REMINDER_REQUEST_CODE = 1
    }
}
