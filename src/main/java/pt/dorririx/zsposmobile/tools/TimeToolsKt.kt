/*
 * Extension functions link LocalDateTime, LocalDate, epoch milliseconds, Calendar and strings,
 * reusing the TimeTools patterns. The JvmName annotation gives Java callers a fixed class name,
 * TimeToolsKt. Millisecond conversions treat wall times as UTC, not the device zone.
 */
@file:JvmName("TimeToolsKt")

package pt.dorririx.zsposmobile.tools

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import java.util.Calendar

import pt.dorririx.zsposmobile.helpers.Logger

fun LocalDateTime.toDateTimeString(): String{
    return this.format(TimeTools.dateTimeFormatter)
}

fun LocalDateTime.toDbFormat(): String{
    return this.format(TimeTools.dbFormat)
}

/**
 * The local fields are read as UTC, so calling toLocalDateTimeUTC on the result gives back the
 * same date-time.
 */
fun LocalDateTime.toUtcMilliseconds(): Long {
    return this.toInstant(ZoneOffset.UTC).toEpochMilli()
}

fun Long.toLocalDateUTC(): LocalDate {
    return LocalDate.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.UTC)
}

fun Long.toLocalDateTimeUTC(): LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.UTC)
}

/**
 * Returns null instead of throwing for a null, empty or malformed receiver, and logs nothing.
 */
fun String?.toLocalDateTime(): LocalDateTime?{
    try{
        return LocalDateTime.parse(this, TimeTools.dateTimeFormatter)
    }
    catch(e: Exception){
    }
    return null
}
/**
 * Expects minutes without seconds, such as T09:30; anything else logs a warning and returns the
 * current time.
 */
fun String?.toLocalDateTimeFromHale(): LocalDateTime{
    try{
        if(this.isNullOrEmpty())return LocalDateTime.now()
        // Define a DateTimeFormatter for the given pattern yyyy-MM-dd'T'HH:mm
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

        // Parse the string using the formatter
        return LocalDateTime.parse(this, formatter)
    }
    catch(e: Exception){
        Logger.w("Invalid Date: '$this'", e)
    }
    return LocalDateTime.now()
}


/**
 * Throws on any string not in the date-only pattern.
 */
fun String.toLocalDate(): LocalDate{
    return LocalDate.parse(this, TimeTools.dbFormat)
}

/**
 * Lets callers write start..end between two LocalDateTime values.
 */
operator fun LocalDateTime.rangeTo(other: LocalDateTime) =
    DateProgression(this, other)

fun Calendar?.toReadableString(): String {
    // Fields are not zero-padded, and 1 is added to the zero-based month, so 09:05:03 prints as
    // 9:5:3.
    return if (this == null) "null"
    else "${this.get(Calendar.YEAR)}-${this.get(Calendar.MONTH) + 1}-${this.get(Calendar.DAY_OF_MONTH)} " +
            "${this.get(Calendar.HOUR_OF_DAY)}:${this.get(Calendar.MINUTE)}:${this.get(Calendar.SECOND)}"
}

fun  Calendar?.toLocalDateTime(): LocalDateTime{
    return if (this == null) LocalDateTime.now()
    else LocalDateTime.of(
        this.get(Calendar.YEAR), // Get the year
        this.get(Calendar.MONTH) + 1, // Calendar.MONTH is zero-based, so add 1
        this.get(Calendar.DAY_OF_MONTH), // Get the day of the month
        this.get(Calendar.HOUR_OF_DAY), // Get the hour of the day in 24-hour format
        this.get(Calendar.MINUTE), // Get the minute
        this.get(Calendar.SECOND) // Get the second
    )
}


/**
 * Hours are not capped at 24. For example, 3725 gives 3725/3600 = 1 hour, (3725 % 3600)/60 = 2
 * minutes and 3725 % 60 = 5 seconds, so "01:02:05". Null returns the two-field "00:00".
 */
fun Long?.secondsToHoursMinutesSeconds(): String {
    if (this == null) {
        return "00:00"
    }

    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val remainingSeconds = this % 60

    val formattedHours = "%02d".format(hours)
    val formattedMinutes = "%02d".format(minutes)
    val formattedSeconds = "%02d".format(remainingSeconds)

    return "$formattedHours:$formattedMinutes:$formattedSeconds"
}
