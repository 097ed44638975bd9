package com.gartaza.app.core.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.LocalTime
import java.time.ZonedDateTime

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

    /**
     * Schedules the daily study reminder at [time] every day from its next occurrence, replacing
     * any earlier schedule.
     */
    fun scheduleDailyReminder(time: LocalTime) {
        val now = ZonedDateTime.now()
        val today = now.with(time).withSecond(0).withNano(0)
        val next = if (today.isAfter(now)) today else today.plusDays(1)
        val pending = PendingIntent.getBroadcast(
            context,
            DAILY_REMINDER_REQUEST_CODE,
            Intent(ACTION_DAILY_REMINDER).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        alarmManager?.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.toInstant().toEpochMilli(), AlarmManager.INTERVAL_DAY, pending)
    }

    companion object {
        /** Action of the broadcast the daily reminder alarm sends. */
        const val ACTION_DAILY_REMINDER = "com.gartaza.app.action.DAILY_REMINDER"
        private const val DAILY_REMINDER_REQUEST_CODE = 1
    }
}
