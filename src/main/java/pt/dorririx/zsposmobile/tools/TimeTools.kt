/*
 * Converts between date/time strings and java.time or java.util values using three fixed patterns:
 * date only, date with seconds, and time only. The public java.time formatters are shared with the
 * extension functions in TimeToolsKt. The java.util.Date overloads use lazily built
 * SimpleDateFormat instances instead. Most parsers do not throw: bad input is replaced by the
 * current moment, an empty string or null, depending on the method.
 */
package pt.dorririx.zsposmobile.tools

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import pt.dorririx.zsposmobile.helpers.Logger

public object TimeTools {

    val dbFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")


    /**
     * Built on first use with the default locale at that moment; only millisecondsToDateTimeString
     * reads it.
     */
    private val dateTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    /**
     * Also used by parseToDate, where a date-only parse gives midnight in the default time zone.
     */
    private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }

    private val timeFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }


    fun currentDateTimeServerFormat():String{
        val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        return dateTimeFormat.format(Date()) ?: ""
    }


    @JvmStatic
    fun currentDateTime(): String{
        return LocalDateTime.now().format(dateTimeFormatter)
    }


    @JvmStatic
    fun currentDate(): String{
        return LocalDate.now().format(dbFormat)
    }
    @JvmStatic
    fun currentTime(): String{
        return LocalTime.now().format(timeFormatter)
    }

    @JvmStatic
    fun formattedDate(data: Date?): String{
        if(data == null) return dateFormat.format(Date())
        return dateFormat.format(data)
    }
    @JvmStatic
    fun formattedDate(date: Date?, zoneId: ZoneId): String{
        // Unlike the one-argument overload, the calendar day is taken in the given zone, so one
        // instant can give different days for different zones.
        val ldate = if(date == null){
            LocalDate.now(zoneId)
        }
        else{
            date.toInstant().atZone(zoneId).toLocalDate() // Convert Date to Instant, then to ZonedDateTime with specified ZoneId, and get LocalDate
        }
        return ldate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }
    @JvmStatic
    fun formattedTime(data: Date?): String{
        if(data == null) return timeFormat.format(Date())
        return timeFormat.format(data)
    }

    @JvmStatic
    fun dateTimeToDate(dateTimeStr: String?): String {
        // Null, empty and unparsable input all give today's date; only the unparsable case is
        // logged.
        if(dateTimeStr.isNullOrEmpty())return LocalDate.now().format(dbFormat)
        try{
            return LocalDateTime.parse(dateTimeStr, dateTimeFormatter).toLocalDate().format(dbFormat)
        }
        catch(e: Exception){
            Logger.w("Error parsing date time $dateTimeStr")
        }

        return LocalDate.now().format(dbFormat)
    }

    fun dateTimeToDateOrEmpty(dateTime: String?): String {
        // Same conversion as dateTimeToDate, but every failure gives an empty string instead of
        // today.
        if(dateTime.isNullOrEmpty())return ""
        try{
        return LocalDateTime.parse(dateTime, dateTimeFormatter).toLocalDate().format(dbFormat)
        }
        catch(e: Exception){
            Logger.w("Error parsing date time $dateTime")
        }
        return ""
    }


    /**
     * The try/catch is the expression body, so bad input gives the current time after logging.
     */
    @JvmStatic
    fun dateTimeToTime(s: String?)= if(s.isNullOrEmpty()) LocalTime.now().format(timeFormatter) else
                try{
                    LocalDateTime.parse(s, dateTimeFormatter).toLocalTime().format(timeFormatter)
                }
                catch(e: Exception){
                    Logger.w("Error parsing date time $s")
                    LocalTime.now().format(timeFormatter)
                }


    @JvmStatic
    fun getTimeHM(input: String?): String {
        // Input must carry the full date-and-seconds pattern; a time part of 14:05:30 becomes
        // "14:05", and null or any other shape returns an empty string.
        try {
            // Define a formatter for "HH:mm" output
            val outputFormatter = DateTimeFormatter.ofPattern("HH:mm")

            // Parse the input string to LocalDateTime and format to "HH:mm"
            return LocalDateTime.parse(input, dateTimeFormatter).format(outputFormatter)
        }
        catch(e: Exception){
            Logger.w("Error parsing date time $input")
        }
        return ""
    }

    @JvmStatic
    fun getCalendarFromDate(datestr: String?) : Calendar {
            // The calendar starts at the current instant, and the parsed date then replaces it
            // with midnight of that day.
            val cal: Calendar = Calendar.getInstance()
            val date: Date = parseToDate(datestr)
            cal.time = date
            return cal
    }

    @JvmStatic
    fun parseToDate(datestr: String?): Date {
        try {
            // SimpleDateFormat.parse reads from the start of the text and may ignore trailing
            // characters, so a full date-time string gives its date; null or garbage gives the
            // current Date.
            return dateFormat.parse(datestr) ?: Date()
        } catch (ex: Exception) {
        }
        return Date()
    }

    @JvmStatic
    fun atDateTimeStringToLocalDateTime(dateTime: String): LocalDateTime? {
        // Define the custom DateTimeFormatter
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The trailing Z is matched as a literal and dropped, so the result keeps the UTC wall
        // time without zone conversion; failures are logged as errors and return null.
        try {
            // Use the DateTimeFormatter to correctly parse the custom format
            return LocalDateTime.parse(dateTime, formatter)
        }
        catch(e: Exception){
            Logger.e("Error parsing date time $dateTime")
        }
        return null
    }

    @JvmStatic
    fun dbDateTimeStringToLocalDateTime(dateTime: String?): LocalDateTime {
        // Define the custom DateTimeFormatter
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The pattern equals dateTimeFormatter; a null or invalid value is logged and replaced by
        // the current local time, never null.
        try {
            // Use the DateTimeFormatter to correctly parse the custom format
            return LocalDateTime.parse(dateTime, formatter)
        }
        catch(e: Exception){
            Logger.e("Error parsing date time $dateTime")
        }
        return LocalDateTime.now()
    }

    /**
     * Reads the epoch milliseconds in the default time zone, unlike the UTC extensions in
     * TimeToolsKt.
     */
    fun millisecondsToDateTimeString(milliseconds: Long): String {
        // Use java.util.Date to represent the given milliseconds
        val date = Date(milliseconds)
        // Format the date and time using dateTimeFormat
        return dateTimeFormat.format(date)
    }
}
