package com.example.pantaukerja.core.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    // Date/time patterns used for formatting
    private const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd"
    private const val DEFAULT_TIME_FORMAT = "HH:mm:ss"
    private const val DISPLAY_DATETIME_FORMAT = "dd MMM yyyy, HH:mm"

    // Current wall-clock time in milliseconds
    fun getCurrentTimestamp(): Long {
        return System.currentTimeMillis()
    }

    // Today's date as yyyy-MM-dd
    fun getTodayDateString(): String {
        val sdf = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault())
        return sdf.format(Date())
    }

    // Formats a timestamp as a date string
    fun formatTimestampToDate(timestamp: Long): String {
        val sdf = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    fun formatTimestampToTime(timestamp: Long): String {
        val sdf = SimpleDateFormat(DEFAULT_TIME_FORMAT, Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    // Formats a timestamp for display
    fun formatTimestampToDisplayDateTime(timestamp: Long): String {
        val sdf = SimpleDateFormat(DISPLAY_DATETIME_FORMAT, Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
}
