package app.sybelio.android.utils.extensions

import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Under an hour gives aMomentAgo, under a day "N hoursAgo", the calendar day before today
 * yesterday, the rest "N daysAgo". A time in the future counts as today.
 */
fun Timestamp.relativeTime(
    aMomentAgo: String,
    today: String,
    yesterday: String,
    hoursAgo: String,
    daysAgo: String
): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { time = toDate() }
    val diffMillis = now.timeInMillis - then.timeInMillis
    if (diffMillis < 0) return today
    val hours = TimeUnit.MILLISECONDS.toHours(diffMillis)
    val yesterdayCalendar = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
    return when {
        hours < 1 -> aMomentAgo
        hours < 24 -> "$hours $hoursAgo"
        then.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR) -> yesterday
        else -> "${TimeUnit.MILLISECONDS.toDays(diffMillis)} $daysAgo"
    }
}

/**
 * Hours and minutes in the device's time zone, e.g. "09:05".
 */
fun Timestamp.getFormattedTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(toDate())
