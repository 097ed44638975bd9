package com.gartaza.app.core.util

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Date and time text in the device's zone and locale. */
object DateTimeUtils {
    private val timeFormat = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    private val dateHeaderFormat = DateTimeFormatter.ofPattern("EEEE, MMM d")

    /** The clock time of [epochMillis], e.g. "9:30 AM". */
    fun formatTime(epochMillis: Long): String =
        Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).format(timeFormat)

    /** A day heading, e.g. "Friday, Mar 14". */
    fun formatDateHeader(date: LocalDate): String = date.format(dateHeaderFormat)
}
