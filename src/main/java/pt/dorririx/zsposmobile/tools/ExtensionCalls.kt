/*
 * Each function passes its first argument as the extension's receiver and any others in order, and
 * returns the extension's result unchanged. Null input, defaults and thrown exceptions therefore
 * behave exactly as the extension defines them.
 */
package pt.dorririx.zsposmobile.tools

import android.content.Context
import android.net.Uri
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import retrofit2.HttpException

// The extensions of this package in the form some callers use them: as plain functions taking the
// receiver as their first argument. Each one only forwards to its extension.

fun nonEmpty(text: String?): String = text.nonEmpty()

/**
 * Takes any CharSequence, not only a String, to match the extension's receiver type.
 */
fun isNotNullNotEmpty(text: CharSequence?): Boolean = text.isNotNullNotEmpty()

/**
 * value may be null; what a null rounds to is up to the Double? extension.
 */
fun round(value: Double?, scale: Int): Double = value.round(scale)

fun toDoubleOrZero(text: String?): Double = text.toDoubleOrZero()

fun md5(text: String?): String = text.md5()

fun fromBase64(text: String?): String = text.fromBase64()

fun colorCompat(context: Context, colorResID: Int): Int = context.colorCompat(colorResID)

fun openAppSettings(context: Context) = context.openAppSettings()

fun vibrateALittle(context: Context?) = context.vibrateALittle()

fun playOKSound(context: Context?) = context.playOKSound()

fun playNotifySound(context: Context?, sound: String) = context.playNotifySound(sound)

fun isBackCameraAvailable(context: Context?): Boolean = context.isBackCameraAvailable()

fun toastShort(context: Context?, message: String) = context.toastShort(message)

fun toastLong(context: Context?, message: String) = context.toastLong(message)

/**
 * Argument order follows the receiver: the uri comes first and the context second, unlike the
 * Context-first helpers above.
 */
fun getContentsAsBase64(uri: Uri, context: Context): String? = uri.getContentsAsBase64(context)

fun getFileFromContentUri(uri: Uri?, context: Context): File? = uri.getFileFromContentUri(context)

fun readErrorBody(exception: HttpException): String? = exception.readErrorBody()

fun dpToPx(value: Int, context: Context): Int = value.dpToPx(context)

fun asCurrency(value: Double?): String = value.asCurrency()

fun toDbFormat(dateTime: LocalDateTime): String = dateTime.toDbFormat()

fun toLocalDateUTC(millis: Long): LocalDate = millis.toLocalDateUTC()

fun toLocalDateTimeUTC(millis: Long): LocalDateTime = millis.toLocalDateTimeUTC()

/**
 * The result is a DateProgression, so iterating it steps one day at a time and stops after its
 * endInclusive.
 */
fun rangeTo(start: LocalDateTime, endInclusive: LocalDateTime): DateProgression = start.rangeTo(endInclusive)

fun toDateTimeString(dateTime: LocalDateTime): String = dateTime.toDateTimeString()
