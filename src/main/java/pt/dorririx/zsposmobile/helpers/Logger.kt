/*
 * Routes diagnostics to Logcat, Sentry and an optional log file. Logcat output happens only in
 * debug builds, while breadcrumbs, exceptions and messages reach Sentry in every build. The e
 * variants pass non-blank messages through s, which warns and adds a breadcrumb, before capturing
 * the throwable. File logging checks preferences on an IO coroutine, then appends one timestamped
 * line to a per-day file in a document tree chosen by the user.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import io.sentry.Sentry
import java.io.FileOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.BuildConfig

object Logger {
	private const val TAG = "ZSLOG"
	@JvmStatic
	fun log(tag: String? = TAG, msg: String?) {
		if(BuildConfig.DEBUG)
			Log.d(tag, msg ?: "")
	}

	@JvmStatic
	fun log(msg: String?) {
		log(TAG, msg ?: "")
	}

	@JvmStatic
	fun w(tag: String? = TAG, msg: String?, tr: Throwable? = null) {
		if(BuildConfig.DEBUG)
			Log.w(tag, msg, tr)
	}

	@JvmStatic
	fun w(tag: String? = TAG, tr: Throwable?) {
		w(tag, "", tr)
	}

	@JvmStatic
	fun w(tag: String? = TAG, msg: String?) {
		if(BuildConfig.DEBUG)
			Log.w(tag, msg ?: "")
	}

	@JvmStatic
	fun w(str: String?) {
		w(msg = str)
	}

	@JvmStatic
	fun s(msg: String?) {
		w(msg)
		if (msg != null)
			Sentry.addBreadcrumb(msg)
	}

	/**
	 * With a null throwable this overload records nothing, not even the message.
	 */
	@JvmStatic
	@JvmOverloads
	fun e(msg: String? = "", e: Throwable? = null) {
		if (e != null) {
			if (msg?.isNotBlank() == true)
				s(msg)
			Sentry.captureException(e)
		}
	}

	/**
	 * Unlike the two-argument form, this one turns a non-blank message into a breadcrumb even
	 * without a throwable.
	 */
	@JvmStatic
	fun e(tg: String? = TAG, msg: String?, tr: Throwable? = null) {
		if (msg?.isNotBlank() == true) {
			s(msg)
		}
		if (tr != null) {
			Sentry.captureException(tr)
		}
	}

	/**
	 * Resolves to the two-argument form with a blank message, so only the exception is captured.
	 */
	@JvmStatic
	fun e(e: Throwable?) {
		e("", e)
	}

	@JvmStatic
	fun w(tr: Throwable) {
		if(BuildConfig.DEBUG)
			Log.w(TAG, tr)
	}

	@JvmStatic
	fun send(message: String) {
		Sentry.captureMessage(message)
		w(message)
	}

	// region Logs gravados em ficheiro
	@JvmStatic
	fun logExceptionToFile(context: Context, exception: Exception) {
		// Each call starts its own IO coroutine, so the caller returns at once and lines from
		// separate calls are not ordered against each other.
		CoroutineScope(Dispatchers.IO).launch {
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			val saveLog = prefs.getBoolean("prefKeySaveLogToFile", false)
			if (saveLog) {
				val fileLocation = prefs.getString("prefKeyLogFileLocation", "")
				// Get wifi level
				val wifiManager : WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
				val wifiInfo: WifiInfo = wifiManager.connectionInfo
				val level = WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
				logToFile(context, fileLocation, exception, "Wifi level: $level")
			}
		}
	}

	@JvmStatic
	fun logInfoToFile(context: Context, info: String?) {
		CoroutineScope(Dispatchers.IO).launch {
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			val saveLog = prefs.getBoolean("prefKeySaveLogToFile", false)
			if (saveLog) {
				val fileLocation = prefs.getString("prefKeyLogFileLocation", "")
				logToFile(context, fileLocation, info)
			}
		}
	}

	@JvmStatic
	private suspend fun logToFile(
		context: Context, folderPath: String?, exception: Exception?,
		extraText: String = ""
	) {
		// For message "Timeout", cause "reset" and extra "Wifi level: 57", the line is "Timeout
		// Cause: reset Wifi level: 57".
		var cause = exception?.cause?.message ?: ""
		if (cause.isNotBlank()) cause = " Cause: $cause"
		val message = exception?.message ?: ""
		logToFile(context, folderPath, message + cause + " " + extraText)
	}

	@JvmStatic
	private suspend fun logToFile(context: Context, folderPath: String?, message: String?) {
		try {
			w(message)
			if (folderPath != null && message != null) {
				try {
					val dateTime = LocalDateTime.now()
					// Month and day are not zero-padded, and all entries of one calendar day share
					// this name.
					val filename = "log_${dateTime.year}_${dateTime.monthValue}_${dateTime.dayOfMonth}"
					// Take persistable permission
					val folderUri = Uri.parse(folderPath)
					val contentResolver: ContentResolver = context.contentResolver
					val takeFlags: Int =
						(Intent.FLAG_GRANT_READ_URI_PERMISSION
								or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
					// Permission is taken on every write. Failures here or below are caught by the
					// inner handler and captured in Sentry.
					contentResolver.takePersistableUriPermission(folderUri, takeFlags)
					// Create file
					val pickedDir = DocumentFile.fromTreeUri(context, folderUri)
					// Reuses the day's file or creates it, and if neither works the line is
					// dropped.
					val file = pickedDir?.findFile("$filename.txt") ?: pickedDir?.createFile("text/plain","$filename.txt") ?: return
					// Mode "wa" appends, so earlier lines of the day are kept.
					context.contentResolver.openFileDescriptor(file.uri, "wa").use {
						if (it != null) {
							// Write to file
							FileOutputStream(it.fileDescriptor).use {
								val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
								val line = ">>${dtf.format(dateTime)}: $message\n"
								it.write(line.toByteArray())
							}
						}
					}
				} catch (e: Exception) {
					e(e)
				}
			}
		} catch (e: Exception) {
			throw (e)
		}
	}
	// endregion
}
