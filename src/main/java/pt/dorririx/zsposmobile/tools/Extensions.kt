/*
 * Collects small extension and top-level helpers used across the app. They cover string parsing
 * and formatting (decimal parsing, hashing, Base64, wrapping, escaping, padding), typed
 * SharedPreferences access with a Gson JSON fallback, vibration and sound feedback, coroutine
 * launch shortcuts and QR code rendering. They also handle PDF files: getPdfFileInfo creates the
 * Uri that the share, view and availability helpers consume, and scanFiles passes each Uri through
 * scanFile, getPathFromUri and getMimeType. The last group turns Retrofit HttpException error
 * bodies into ZapiRW objects with Gson.
 */
package pt.dorririx.zsposmobile.tools

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.TypedValue
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.Normalizer
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.TipoSaft
import retrofit2.HttpException

/**
 * A whitespace-only string is not empty, so it returns "" after trimming rather than "-".
 */
fun String?.nonEmpty(): String {
    if (this.isNullOrEmpty()) return "-"
    return this.trim()
}

/**
 * Comma decimals and embedded spaces are accepted: " 1 234,5 " becomes "1234.5", which gives
 * 1234.5. "1.234,5" becomes "1.234.5", which fails to parse and gives 0.0, as do null and any
 * other unparseable text.
 */
fun String?.toDoubleOrZero(): Double {
    if (this == null) return 0.0
    return this.trim().replace(",", ".").replace(" ", "").toDoubleOrNull() ?: 0.0
}

fun String?.toDoubleOrNULL(): Double? {
    if (this == null) return null
    return this.trim().replace(",", ".").replace(" ", "").toDoubleOrNull()
}

@Suppress("LABEL_NAME_CLASH")
fun String?.trimStart(): String {
    if (this == null) return ""
    val length = this.length
    // Stops at the first char above ' ', so spaces and all ASCII control chars are dropped.
    // Unicode spaces such as U+00A0 sort above ' ' and are kept. A string made only of such low
    // chars returns "".
    for (index in 0 until length) {
        val ch = get(index)
        // skips spaces and control characters
        if (ch > ' ') return this.subSequence(index, length).toString()
    }
    return ""
}

/**
 * Hashes the UTF-8 bytes. Each of the 16 digest bytes becomes two lowercase hex digits, and a
 * negative byte such as -1 formats as "ff", so the result is always 32 chars. A null receiver or
 * any failure returns "".
 */
fun String?.md5(): String {
    if (this == null) return ""
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        val digest = md5.digest(toByteArray())
        val sb = StringBuilder()
        for (byte in digest) {
            sb.append(String.format("%02x", byte))
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Passing a null theme resolves the plain resource colour, and ResourcesCompat keeps the call
 * working on older API levels.
 */
fun Context.colorCompat(@ColorRes colorResID: Int) =
    ResourcesCompat.getColor(resources, colorResID, null)

/**
 * Opens the system details screen for this app's own package. Any exception from startActivity is
 * swallowed, so a missing handler never crashes the caller.
 */
fun Context.openAppSettings() {
    try {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:pt.dorririx.zsposmobile")
        )
        startActivity(intent)
    } catch (e: Exception) {
        // ActivityNotFoundException - ignore
    }
}

/**
 * A missing key yields a null string, for which Gson returns null. Only the raw class of T reaches
 * Gson, so generic arguments of T are not recovered.
 */
inline fun <reified T> SharedPreferences.getObject(key: String): T? {
    val gsonObject = Gson()
    val objectString = getString(key, null)
    return gsonObject.fromJson(objectString, T::class.java)
}

/**
 * Dispatches on the reified T, so prefs["k"] with T = Int reads an int. A missing primitive key
 * falls back to defaultValue, or to false, 0, 0L or "" when no default is given. For other types,
 * a Set default reads a string set. Without a Set default (even when T is a Set type), and for
 * types such as Double, the stored string is parsed as JSON.
 */
inline operator fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T {
    return when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
        Float::class -> getFloat(key, defaultValue as? Float ?: 0f) as T
        Int::class -> getInt(key, defaultValue as? Int ?: 0) as T
        Long::class -> getLong(key, defaultValue as? Long ?: 0) as T
        String::class -> getString(key, defaultValue as? String ?: "") as T
        else -> when(defaultValue) {
            is Set<*> -> getStringSet(key, defaultValue as Set<String>) as T
            else -> {
                val gsonObject = Gson()
                val objectString = getString(key, null)
                gsonObject.fromJson(objectString, T::class.java)
            }
        }
    }
}

/**
 * Mirrors get. Primitives and String use the typed putters, a runtime Set value goes to
 * putStringSet, and anything else is stored as its Gson JSON string, which getObject or get can
 * read back.
 */
inline operator fun <reified T : Any> SharedPreferences.set(key: String, value: T) {
    val editor = edit()
    when (T::class) {
        Boolean::class -> editor.putBoolean(key, value as Boolean)
        Float::class -> editor.putFloat(key, value as Float)
        Int::class -> editor.putInt(key, value as Int)
        Long::class -> editor.putLong(key, value as Long)
        String::class -> editor.putString(key, value as String)
        else -> when(value) {
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> {
                val gsonObject = Gson()
                editor.putString(key, gsonObject.toJson(value))
            }
        }
    }
    // commit() writes synchronously and blocks the calling thread until the write finishes; its
    // success flag is ignored.
    editor.commit()
}


/**
 * Both overloads treat null and empty alike, so callers need only one check.
 */
fun <T> Collection<T>?.isNotNullNotEmpty(): Boolean {
    return this != null && isNotEmpty()
}

fun CharSequence?.isNotNullNotEmpty(): Boolean {
    return this != null && isNotEmpty()
}

//Replaces oldValue with newValue
fun <E> Iterable<E>.replace(oldValue: E, newValue: E): List<E> {
    return this.map { if (it == oldValue) newValue else it }
}

//Replaces an object with newValue based on a predicate.
fun <E> Iterable<E>.replaceWhere(o: E, predicate: (E) -> Boolean): List<E> {
    // Only the first match of the predicate is looked up, but every element equal to it is
    // replaced: [a, b, a] with a predicate matching a gives [o, b, o].
    val predValue = this.firstOrNull(predicate)
    return this.map { if (it == predValue) o else it }
}

fun Context?.getVibrator(): Vibrator? {
    // API 31+ goes through VibratorManager's default vibrator; older levels use the legacy
    // VIBRATOR_SERVICE. A null context gives null.
    return if (Build.VERSION.SDK_INT >= 31) {
        val vibratorManager = this?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?
        vibratorManager?.defaultVibrator
    } else {
        this?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }
}

fun Context?.vibrateALittle() {
    try {
        // Waveform timings alternate off and on, starting with off: no delay, then three 200 ms
        // pulses, each followed by a 50 ms pause.
        val pattern: LongArray = longArrayOf(0, 200, 50, 200, 50, 200, 50)
        val vibrator = this?.getVibrator()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(pattern, -1) //-1 only once
        }
    } catch (e: Exception) {
        // Failures, including a missing vibrate permission, are logged instead of thrown.
        Logger.e(e)
    }
}

fun Context?.playOKSound() {
    try {
        // Uses a new player on each call. MediaPlayer.create returns null when it fails, and the
        // safe calls then skip everything. The completion listener releases the native player once
        // the tone ends; start() returns at once, so playback is asynchronous.
        var mp: MediaPlayer? = MediaPlayer.create(this, R.raw.ok_tone)
        mp?.setOnCompletionListener {// `it` is a MediaPlayer
            mp?.reset()
            mp?.release()
            mp = null
        }
        mp?.start()
    } catch (e: Exception) {
        Logger.e(e)
    }
}

fun Context?.playErrorSound() {
    try {
        // Same player lifecycle as playOKSound, using the cancel tone.
        var mp: MediaPlayer? = MediaPlayer.create(this, R.raw.cancel_tone)
        mp?.setOnCompletionListener {// `it` is a MediaPlayer
            mp?.reset()
            mp?.release()
            mp = null
        }
        mp?.start()
    } catch (e: Exception) {
        Logger.e(e)
    }
}

fun Context?.playNotifySound(sound: String) {
    // Maps a sound name to a raw resource. Unknown names, and a null context, play nothing.
    val m = when(sound) {
        "bep" -> R.raw.bep
        "bip" -> R.raw.bip
        "dingding" -> R.raw.dingdingmp3
        "beepping" -> R.raw.beepping
        else -> null
    }
    if (this != null && m != null)
        try {
            var mp: MediaPlayer? = MediaPlayer.create(this, m)
            mp?.setOnCompletionListener {// `it` is a MediaPlayer
                mp?.reset()
                mp?.release()
                mp = null
            }
            mp?.start()
        } catch (e: Exception) {
            Logger.e(e)
        }
}


/**
 * Runs on the IO dispatcher with 30 s connect and read timeouts. A null or empty url returns ""
 * without any network call. A stream that BitmapFactory cannot decode gives a null bitmap and "".
 * Any exception is logged and also gives "".
 */
suspend fun imageUrlToBase64(url: String?): String = withContext(Dispatchers.IO) {
  if(url.isNullOrEmpty()) return@withContext ""
    try {
        val connection = URL(url).openConnection().apply {
            connectTimeout = 30000
            readTimeout = 30000
        }
        connection.getInputStream().use { inputStream ->
            val bitmap = BitmapFactory.decodeStream(inputStream)
            bitmap?.toBase64PngNoWrap() ?: ""
        }
    } catch (e: Exception) {
        Logger.w("imageUrlToBase64", "Erro a converter url da imagem para base64: $url", e)
        ""
    }
}

fun Intent?.toDebugString(): String {
    if (this == null) return "Intent is null"
    val sb: StringBuilder = java.lang.StringBuilder("")
    // Each field starts with "\n", so the dump begins with a line break. The scheme appears twice:
    // once from the data Uri and once from Intent.getScheme().
    sb.append("\n action=$action")
    val data: Uri? = getData()
    sb.append("\n data=$data")
    sb.append("\n scheme=${data?.getScheme()}")
    sb.append("\n authority=${data?.getAuthority()}")
    sb.append("\n fragment=${data?.getFragment()}")
    sb.append("\n host=${data?.getHost()}")
    sb.append("\n path=${data?.getPath()}")
    sb.append("\n query=${data?.getQuery()}")
    sb.append("\n dataString=${getDataString()}")
    sb.append("\n mimeType=${getType()}")
    sb.append("\n package=${getPackage()}")
    sb.append("\n scheme=${getScheme()}")
    sb.append("\n sourceBounds=${getSourceBounds()}")
    sb.append("\n clipData=${getClipData()}")
    sb.append("\n selector=${getSelector()}")
    sb.append("\n flags=${getFlags()}")
    sb.append("\n component=${getComponent()}")
    // Copying the properties into locals allows the null checks to smart-cast them.
    val extras = extras
    if (extras != null) {
        sb.append("\n Extras:")
        for (key in extras.keySet()) {
            sb.append("\n   $key=${extras[key]}")
        }
    }
    val categories = categories
    if (categories != null) {
        sb.append("\n Categories:")
        for (category in categories) {
            sb.append("\n   $category")
        }
    }
    return sb.toString()
}

fun Lifecycle.withIOContext(block: () -> Unit) {
    // Runs on IO inside the lifecycle's scope, so the coroutine is cancelled when the lifecycle is
    // destroyed. block is not suspending, so once started it runs to its end.
    this.coroutineScope.launch(Dispatchers.IO) {
        block()
    }
}

fun Lifecycle.launchOnResumed(block: () -> Unit) {
    // The block starts only after the lifecycle reaches RESUMED; it cannot suspend, so a later
    // pause does not interrupt it.
    this.coroutineScope.launchWhenResumed {
        block()
    }
}

fun FragmentActivity.launchOnResumed(block: () -> Unit) {
    this.lifecycleScope.launchWhenResumed {
        block()
    }
}

fun launchOnCoroutineScope(block: suspend () -> Unit) {
    // Each call creates a new scope that no lifecycle owns, so nothing here cancels the coroutine,
    // and an exception thrown by block is not caught.
    CoroutineScope(Dispatchers.IO).launch {
        block()
    }
}


fun String?.toBase64(): String {
    if (this == null) return ""
    // NO_WRAP keeps the output on one line: "abc" gives "YWJj", and "é" is encoded from its two
    // UTF-8 bytes.
    return Base64.encodeToString(this.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
}

fun String?.fromBase64(): String {
    if (this == null) return ""
    // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException; it is not
    // caught here.
    return String(Base64.decode(this, Base64.NO_WRAP), StandardCharsets.UTF_8)
}

fun String.toQRCodeBitmap(width: Int, height: Int = width, qrVersion: Int = 9) : Bitmap? {
    return try {
        // Content is encoded as UTF-8 with error correction M, starting at the QR version given (9
        // by default) and a one-module quiet zone.
        val hintMap: HashMap<EncodeHintType, Any?> = HashMap()
        hintMap[EncodeHintType.CHARACTER_SET] = "utf-8"
        hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
        hintMap[EncodeHintType.QR_VERSION] = qrVersion
        hintMap[EncodeHintType.MARGIN] = 1
        // ZXing scales the code to the requested size, but the matrix can be larger when the code
        // needs more modules, so the bitmap takes its size from the matrix.
        val matrix: BitMatrix = MultiFormatWriter().encode(this, BarcodeFormat.QR_CODE, width, height, hintMap)
        val mw = matrix.width
        val mh = matrix.height
        // Pixels are stored row-major: with mw = 100, the module at w = 3, h = 2 lands at index
        // 203.
        val bmpIntArray = IntArray(mw * mh)
        val black = -0x1000000
        val white = -0x1
        for (h in 0 until mh) {
            val offset = h * mw
            for (w in 0 until mw) {
                bmpIntArray[offset + w] = if(matrix.get(w, h)) black else white
            }
        }
        // ARGB_4444 uses half the memory of ARGB_8888 and still holds pure black and white
        // exactly.
        val resultBitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_4444)
        resultBitmap.setPixels(bmpIntArray, 0, mw, 0, 0, mw, mh)
        resultBitmap
    } catch (e: Exception) {
        // retries with a bigger QR version when the content does not fit
        if(e is WriterException && qrVersion < 40)
            // A WriterException means the content does not fit the version, so the call retries
            // with version + 1, up to 40. Other exceptions, or a failure at version 40, log and
            // return null.
            toQRCodeBitmap(width, height, qrVersion + 1)
        else {
            Logger.w("stringToQRCodeBitmap returns null Bitmap. QR_VERSION: $qrVersion Width: $width Text: $this", e)
            null
        }
    }
}


/**
 * Plain loop over an ArrayList: an empty list gives 0.0. Being inline, the selector can return
 * from the enclosing function.
 */
inline fun <T> ArrayList<T>.sumOf(selector: (T) -> Double): Double {
    var sum = 0.0
    for (element in this) {
        sum += selector(element)
    }
    return sum
}


fun List<Consumo>?.isZicketCart(): Boolean {
    // Returns true at the first Consumo whose tiposaft is CARREGAMENTO_CASHLESS; a null or empty
    // list returns false.
    if(this == null) return false
    for(consumo in this) {
        if(consumo.tiposaft == TipoSaft.CARREGAMENTO_CASHLESS) {
            return true
        }
    }
    return false
}


fun Context?.isBackCameraAvailable() : Boolean {
    if(this == null) return false
    // FEATURE_CAMERA stands for a camera facing away from the screen. A null context returns
    // false.
    return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
}

@Suppress("Deprecation")
fun Context?.getIntentToSharePdf(pdfFileInfos: List<PdfFileInfo>, email: String?): Intent {
    // More than one file uses SEND_MULTIPLE. One file, or an empty list, uses SEND, and an empty
    // list then carries an empty Uri list in EXTRA_STREAM.
    val intent = if(pdfFileInfos.size > 1) Intent(Intent.ACTION_SEND_MULTIPLE) else Intent(Intent.ACTION_SEND)
    // These grants let the receiving app open the content Uris without its own storage permission.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.type = "application/pdf"
    // The subject becomes "store - subject", with fallbacks when there is no stored store or no
    // context.
    val storeName = DbAdapterStore.getStore()?.descricao ?: "Loja"
    val subjectOrigin = this?.getString(R.string.smtp_email_subject) ?: "Documento"
    intent.putExtra(Intent.EXTRA_SUBJECT, "$storeName - $subjectOrigin")
    val bodyText = this?.getString(R.string.smtp_email_content) ?: "Por favor verifique o documento em anexo."
    intent.putExtra(Intent.EXTRA_TEXT, bodyText)
    val arrayOfUri = ArrayList(pdfFileInfos.map { it.uri })
    if(arrayOfUri.size == 1)
        intent.putExtra(Intent.EXTRA_STREAM, arrayOfUri[0])
    else
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayOfUri)
    // EXTRA_EMAIL expects a String array; a null email becomes [""].
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email ?: ""))
    return intent
}


fun Uri.getIntentToViewPDF(): Intent {
    // The read grant lets the chosen viewer open a content Uri it does not own.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.setDataAndType(this,  "application/pdf")
    return intent
}



fun Context?.sharePDF(pdfFileInfos: List<PdfFileInfo>, email: String?) {
    if(this == null) return
    try {
        // The chooser is titled with send_pdf. Any exception from startActivity, such as no app
        // handling the intent, shows the no_app_for_pdf toast instead.
        startActivity(
            Intent.createChooser(
                getIntentToSharePdf(pdfFileInfos, email),
                this.getString(R.string.send_pdf)
            )
        )
    } catch (e: Exception) {
        Toast.makeText(this, R.string.no_app_for_pdf, Toast.LENGTH_LONG).show()
    }
}

fun getPdfFileInfo(context: Context?, fileName: String): PdfFileInfo {
    if(context == null) return PdfFileInfo("", Uri.EMPTY)
    // Appends the epoch millis for a unique name, strips accents after NFD decomposition and turns
    // \ / : * ? " < > | and control chars into "_". "FT A/12" becomes "FT A_12_<millis>.pdf", and
    // "Fatura é" becomes "Fatura e_<millis>.pdf".
    val fileNameNormalised = Normalizer.normalize("${fileName}_${System.currentTimeMillis()}", Normalizer.Form.NFD)
        .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        .replace("[\\\\/:*?\"<>|\\p{Cntrl}]".toRegex(), "_") + ".pdf"

    val uri: Uri? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From API 29 the file is a new Downloads entry in MediaStore. IS_PENDING = 1 keeps it
        // hidden from other apps while it is pending.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameNormalised)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        try {
            val resolver = context.contentResolver
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    } else {
        // Before API 29 the Uri points into public Downloads; the file itself is not created here.
        // getUriForFile throws when the path is not covered by the provider's paths, which yields
        // null and the fallback below.
        val directory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file: File = File(directory, fileNameNormalised)
        try {
            FileProvider.getUriForFile(context, "pt.dorririx.zsposmobile.provider", file)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }
    if(uri == null) {
        // Falls back to the app-private filesDir through the same provider. This call is not
        // wrapped in try, so its exception reaches the caller.
        val uriOldWay = FileProvider.getUriForFile(context, "pt.dorririx.zsposmobile.provider", File(context.filesDir, fileNameNormalised))
        if(uriOldWay != null) {
            Logger.w("getPdfFileInfo", "Uri for pdf file $uriOldWay : pdf file name: $fileName")
            // The returned info carries the caller's fileName, not the normalised name the Uri
            // points to.
            return PdfFileInfo(fileName, uriOldWay)
        } else {
            Logger.w("getPdfFileInfo", "Uri for pdf file is null")
            return PdfFileInfo(fileName, Uri.EMPTY)
        }

    } else {
        Logger.w("getPdfFileInfo", "Uri for pdf file $uri : pdf file name: $fileName")
        return PdfFileInfo(fileName, uri)
    }
}


fun saveBase64ToStorage(context: Context, base64String: String, outputUri: Uri) {
    try {
        // Decodes the whole payload in memory. A null stream from openOutputStream fails on the !!
        // and, like any other failure, is only logged, so callers get no signal.
        val decodedBytes = Base64.decode(base64String, Base64.NO_WRAP)
        val outputStream: OutputStream? = context.contentResolver.openOutputStream(outputUri)
        outputStream!!.use { it.write(decodedBytes) }
    } catch (e: Exception) {
        Logger.w("saveBase64ToStorage", e)
    }
}


fun Uri.getContentsAsBase64(context: Context): String? {
    // getFileFromContentUri may return the real file or a copy in cacheDir; either way the whole
    // file is read into memory.
    val file = this.getFileFromContentUri(context)

    if (file == null) {
        Logger.w("getContentsAsBase64: File not found for URI: $this")
        return null
    }

    return try {
        val bytes = file.readBytes()
        Base64.encodeToString(bytes, Base64.NO_WRAP)
    } catch (e: Exception) {
        Logger.w("getContentsAsBase64: Error reading file for URI: $this", e)
        null
    }
}


fun List<PdfFileInfo>?.anyFileAvailable(context: Context): Boolean {
    // Null or empty returns false; otherwise returns true when at least one Uri can be opened.
    if (this == null) return false
    if (this.isEmpty()) return false

    return this.any { it.uri.isFileAvailable(context) }
}

fun List<PdfFileInfo>?.allFilesAvailable(context: Context): Boolean {
    if (this == null) return false
    // Null returns false, but an empty list counts as all available and returns true.
    if (this.isEmpty()) return true

    return this.all { it.uri.isFileAvailable(context) }
}

fun Uri?.isFileAvailable2(context: Context): Boolean {
    if (this == null) return false
    // Treats the Uri as available when a query returns at least one row; it does not try to open
    // the content. Any exception returns false.
    try {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(this, null, null, null, null)
        return cursor?.use { it.moveToFirst() } ?: false
    } catch (e: Exception) {
        return false
    }
}

fun Uri?.isFileAvailable(context: Context): Boolean {
    this ?: return false
    return this.isFileOpenable(context)
}


private fun Uri.isFileOpenable(context: Context): Boolean {
    return try {
        // Opening and closing the stream at once proves readability without reading any data; a
        // null stream counts as unavailable.
        val inputStream = context.contentResolver.openInputStream(this) ?: return false
        inputStream.close()
        true // Se chegou aqui, o arquivo existe e é legível
    } catch (e: FileNotFoundException) {
        Logger.w("isFileAvailable FileNotFoundException: $e")
        false
    } catch (e: IOException) {
        Logger.w("isFileAvailable IOException: $e")
        false
    } catch (e: Exception) {
        Logger.w("isFileAvailable Exception: $e")
        false
    }

}

/**
 * runBlocking blocks the calling thread until the media scan reports back, even though scanFile
 * itself runs on IO.
 */
private fun Uri.isFileScanable(context: Context): Boolean = runBlocking{
    val scannedUri = scanFile(context, this@isFileScanable)
    scannedUri?.isFileAvailable(context) ?: false
}

fun Uri?.getFileFromContentUri(context: Context): File? {
    this ?: return null

    return try {
        val contentResolver = context.contentResolver

        // The first strategy reads the DATA column path and returns that file directly, with no
        // copy, when it exists and is readable.
        val file = contentResolver.query(this, arrayOf(MediaStore.Files.FileColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                try {
                    val filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                    File(filePath)
                } catch (e: Exception) {
                    Logger.w("getFileFromContentUri Exception: $e")
                    null
                }
            } else null
        }
        if(file != null && file.exists() && file.canRead()) return file

        val displayName = contentResolver.query(this, arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if(cursor.moveToFirst()) {
                try {
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
                } catch (e: Exception) {
                    Logger.w("get File Name From Content Uri Exception: $e")
                    null
                }
            } else null
        }
        // Otherwise the content is copied into a temp file named from DISPLAY_NAME, the last path
        // segment or "temp.file".
        val userFileName = displayName ?: this.lastPathSegment ?: "temp.file"
        // No dot gives ".pdf"; "rel.final.pdf" gives ".pdf". A name such as ".pdf" would give an
        // extension equal to the whole name, so ".file" is used instead.
        val userFileExtension = userFileName.lastIndexOf(".").let {
            if (it == -1) ".pdf"
            else userFileName.substring(it).takeIf { ext -> ext.isNotEmpty() && ext != userFileName } ?: ".file"
        }

        // The full name is the temp prefix, so "doc.pdf" becomes something like "doc.pdf123.pdf".
        // A prefix under three chars makes createTempFile throw, and the outer catch returns null.
        // Temp files are not deleted here.
        val userParcedFileDescriptor = contentResolver.openFileDescriptor(this, "r")
        if(userParcedFileDescriptor != null) {
            userParcedFileDescriptor.use { parcelFileDescriptor ->
                val outputFile = File.createTempFile(
                    userFileName,
                    userFileExtension,
                    context.cacheDir
                )
                FileOutputStream(outputFile).use { outputStream ->
                    FileInputStream(parcelFileDescriptor.fileDescriptor).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                return outputFile
            }
        } else {
            // If Parcel Fail, try to open InputStream
            val outputFile = File.createTempFile(
                userFileName,
                userFileExtension,
                context.cacheDir
            )
            // If no input stream is available, the empty temp file is still returned.
            val inputStream = contentResolver.openInputStream(this) ?: return outputFile
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            return outputFile
        }

    } catch (e: Exception) {
        Logger.w("Error getting file from uri", e)
        null
    }
}


suspend fun scanFiles(context: Context, pdfFileInfos: List<PdfFileInfo>): List<Uri> = withContext(Dispatchers.IO) {
    // Scans each Uri in turn, not in parallel, keeps input order and drops Uris whose scan returns
    // null.
    pdfFileInfos
        .asFlow()
        .mapNotNull { scanFile(context, it.uri) }
        .toList()
}


suspend fun scanFile(context: Context, inputUri: Uri): Uri? = withContext(Dispatchers.IO) {
    // Without a DATA path, the Uri's own path is used; the exists check below then decides whether
    // it is usable.
    val path = inputUri.getPathFromUri(context)
        ?: run {
            Logger.w("scanFile: Failed to get file path from URI, $inputUri")
            inputUri.path
        } ?: return@withContext null

    val file = File(path)
    if (!file.exists()) {
        Logger.w("scanFile: File does not exist: $path for URI: $inputUri")
        return@withContext null
    }

    val mimeType = getMimeType(path)

    // Suspends until the scanner callback, resuming with the scanner's Uri or the input Uri when
    // the scanner gives none. Cancelling the coroutine does not stop the scan.
    return@withContext suspendCancellableCoroutine { continuation ->
        MediaScannerConnection.scanFile(
            context, arrayOf(path), arrayOf(mimeType),
            object : MediaScannerConnection.OnScanCompletedListener {
                override fun onScanCompleted(scannedPath: String?, uri: Uri?) {
                    continuation.resume(uri ?: inputUri)
                }
            }
        )
    }
}



/**
 * The cursor is closed by use, so the Recycle lint is suppressed.
 */
@Suppress("Recycle")
fun Uri.getPathFromUri(context: Context): String? {
    return when {
        // A file Uri returns its path directly. A content Uri returns the DATA column, or null
        // when the column is missing. Any other scheme returns null.
        scheme == "file" -> path
        scheme == "content" -> {
            val cursor = context.contentResolver.query(this, arrayOf(MediaStore.Files.FileColumns.DATA), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    if (columnIndex >= 0) it.getString(columnIndex) else null
                } else null
            }
        }
        else -> null
    }
}

fun getMimeType(filePath: String): String {
    val extension = MimeTypeMap.getFileExtensionFromUrl(filePath)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
}

/**
 * Each byte becomes two uppercase hex digits, with a negative byte as its unsigned form: [0x0A,
 * -1] gives "0AFF".
 */
fun ByteArray.toHex(): String = joinToString(separator = "") { eachByte ->
    "%02X".format(eachByte)
}.uppercase()





fun String.removeSpaces(): String {
    // Drops every char for which isWhitespace is true, including tabs, newlines and Unicode
    // spaces.
    return this.filterNot { it.isWhitespace() }
}

fun <K, V> Map<K, V>.partition(predicate: (Map.Entry<K, V>) -> Boolean): Pair<Map<K, V>, Map<K, V>> {
    // The first map holds the entries matching the predicate and the second the rest; associate
    // keeps the original iteration order.
    val (keep, remove) = entries.partition { predicate(it) }
    return keep.associate { it.key to it.value } to remove.associate { it.key to it.value }
}


inline fun <reified T> HttpException.consumeZapiRW(): ZapiRW<T>? {

    // readByteArray consumes the body, so later reads of it get nothing. An empty body gives "",
    // for which Gson returns null. Malformed JSON throws and is not caught here.
    val errorBodyBytes = this.response()?.errorBody()?.source()?.readByteArray() ?: ByteArray(0)
    val errorJson = String(errorBodyBytes, StandardCharsets.UTF_8)
    // The anonymous TypeToken subclass records ZapiRW<T> with the reified T, so Gson builds the
    // inner data as T and not as a map.
    val type = object : TypeToken<ZapiRW<T>>() {}.type
    return Gson().fromJson(errorJson, type) as? ZapiRW<T>
}

inline fun <reified T> HttpException.getZapiRW(): ZapiRW<T>? {
    // Reads the body without consuming it; any failure, including a parse error, returns null.
    return try {
        val errorJsonString = readErrorBody()
        val type = object : TypeToken<ZapiRW<T>>() {}.type
        Gson().fromJson(errorJsonString, type) as? ZapiRW<T>
    } catch (e: Exception) {
        null
    }
}

fun HttpException.readErrorBody(): String? {
    // snapshot() copies only the bytes already in the source's buffer, without consuming them;
    // bytes not yet pulled into the buffer are missing.
    return this.response()?.errorBody()?.source()?.buffer?.snapshot()?.utf8()
}

fun Int.dpToPx(context: Context): Int {
    // Scales by display density and truncates: 10 dp at density 2.75 is 27.5, which gives 27.
    return TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics
    ).toInt()
}


fun EditTextPreference.updateWithProductSummary(
    productCodes: Array<String>,
    @StringRes summaryResId: Int
) {
    // The summary is shown as disabled when there are no codes or every code is "" or "0". A mixed
    // array such as ["12", "0"] still looks up "0" and lists it.
    if (!productCodes.isNullOrEmpty()
        && !productCodes.all { it.isEmpty() || it == "0" })
    {
        val productNames = mutableMapOf<String, String>()
        productCodes.forEach {
            // Unknown codes show invalid_product. The result is the title, then one "code - name"
            // line per code.
            val productName = DbAdapterProdutos.getProductNameByCode(it)
                ?: context.getString(R.string.invalid_product)
            productNames[it] = productName
        }
        val productCodesAndNames = productCodes.joinToString(separator = "\n") {
            "$it - ${productNames[it]}"
        }
        this.summary = "${context.getString(summaryResId)}\n${productCodesAndNames}"
    } else {
        this.summary = "${context.getString(summaryResId)}\n${context.getString(R.string.disabled)}"
    }
}

inline fun <reified T : Serializable?> Intent?.getSerializableCompat(key:String): T? {
    // API 33+ uses the typed getter; older levels cast with as?, so a type mismatch gives null. A
    // null intent gives null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this?.getSerializableExtra(key, T::class.java)
    } else @Suppress("Deprecation", "DEPRECATION") {
        this?.getSerializableExtra(key) as? T
    }
}


fun String?.wrap(wrapLength: Int, newLineStr: String = System.lineSeparator(), wrapLongWords: Boolean = true, wrapOn: String = " "): String {
    if(this == null) return ""

    // wrapLength below 1 is treated as 1. wrapOn is a regex, and a blank value becomes a single
    // space.
    val wrapLengthNoNeg = if (wrapLength < 1) 1 else wrapLength

    val regex = if (wrapOn.isBlank()) " " else wrapOn
    val patternToWrapOn = Pattern.compile(regex)
    val startPadding = 0
    val offset = 0

    val inputLineLength = this.length
    val stringBuilder = StringBuilder(inputLineLength + 32)

    var offset1 = offset
    var matcherSize = -1
    while (offset1 < inputLineLength) {
        var spaceToWrapAt = -1

        // Each pass looks at a window of wrapLength + 1 chars from offset1: "The quick brown fox"
        // with wrapLength 10 first sees "The quick b".
        val endIndex = minOf(
            minOf(
                (Integer.MAX_VALUE).toLong(),
                startPadding + offset1 + wrapLengthNoNeg + 1L
            ).toInt(),
            inputLineLength
        )
        val substring = substring(startIndex = startPadding + offset1, endIndex = endIndex)
        val matcher = patternToWrapOn.matcher(substring)

        if (matcher.find()) {
            // A delimiter at the window start is a leading one and is skipped. A zero-length match
            // there advances one char instead, so the loop cannot stall.
            if (matcher.start() == 0) {
                matcherSize = matcher.end()
                if (matcherSize != 0) {
                    offset1 += matcher.end()
                    continue
                }
                offset1 += 1
            }
            spaceToWrapAt = matcher.start() + offset1
        }


        // only last line without leading spaces is left
        if (inputLineLength - offset1 <= wrapLengthNoNeg) {
            break
        }

        // The last delimiter in the window wins, so each line is as long as allowed: " " at 9 in
        // "The quick b" gives the line "The quick".
        while (matcher.find()) {
            spaceToWrapAt = matcher.start() + offset1
        }

        if (spaceToWrapAt >= offset1) {
            // normal case
            stringBuilder.append(this, offset1, spaceToWrapAt).append(newLineStr)
            // Skipping one char drops the delimiter; only the first char of a longer delimiter is
            // removed.
            offset1 = spaceToWrapAt + 1
        } else {
            // really long word or URL
            if (wrapLongWords) {
                if (matcherSize == 0) {
                    offset1--
                }
                // wrap really long word one line at a time
                stringBuilder.append(this, offset1, wrapLengthNoNeg + offset1).append(newLineStr)
                offset1  += wrapLengthNoNeg
                matcherSize = -1
            } else {
                // do not wrap really long word, just extend beyond limit

                val matcher2 = patternToWrapOn.matcher(substring(offset1 + wrapLengthNoNeg))

                // Without wrapLongWords, the line runs on to the next delimiter after the first
                // wrapLength chars, or to the end of the text if there is none.
                if (matcher2.find()) {
                    matcherSize = matcher2.end() - matcher2.start()
                    spaceToWrapAt = matcher2.start() + offset1 + wrapLengthNoNeg
                }

                if (spaceToWrapAt >= 0) {
                    if (matcherSize == 0 && offset1 != 0) {
                        offset1--
                    }
                    stringBuilder.append(this, offset1, spaceToWrapAt).append(newLineStr)
                    offset1 = spaceToWrapAt + 1
                } else {
                    if (matcherSize == 0 && offset1 != 0) {
                        offset1--
                    }
                    stringBuilder.append(this, offset1, length)
                    offset1 = inputLineLength
                    matcherSize = -1
                }
            }
        }
    }
    // Undoes the one-char advance left by a zero-length match before the remainder is appended.
    if (matcherSize == 0 && offset1 < inputLineLength) {
        offset1--
    }

    stringBuilder.append(this, offset1, length)
    return stringBuilder.toString()
}


fun String?.escape(): String {
    if(this == null) return ""
    val out = java.lang.StringBuilder(this.length * 2)

    val length = this.length
    for (i in 0 until (length)) {
        val c = this[i]
        when (c) {
            '"',
            '\'',
            '\\' -> {
                out.append('\\').append(c)
            }
            '\t' -> {
                out.append("\\t")
            }
            '\b' -> {
                out.append("\\b")
            }
            '\n' -> {
                out.append("\\n")
            }
            '\r' -> {
                out.append("\\r")
            }
            '\u000C' -> {
                out.append("\\f")
            }
            // Printable ASCII is kept, everything else becomes a unicode escape
            else -> {
                if (c < ' ' || c >= '\u007f') {
                    out.append("\\u").append(String.format("%04X", c.code))
                } else {
                    out.append(c)
                }
            }
        }
    }
    return out.toString()
}

/**
 * Null returns null; a null or empty padStr pads with spaces, and no padding is added when the
 * length already reaches size.
 */
fun String?.leftPad(size: Int, padStr: String? = " "): String? {
    if(this == null) return null
    val pad = if(padStr.isNullOrEmpty()) " " else padStr
    var pads = size - length
    if (pads <= 0) return this
    if (pad.length == 1) return this.padStart(size, pad[0])

    // A multi-char pad is repeated, then cut: "7".leftPad(4, "ab") needs 3 chars, so one full "ab"
    // plus "a" gives "aba7".
    val quotient = pads / pad.length
    val remainder = pads % pad.length
    val buffer = StringBuilder(pads)
    repeat(quotient) { buffer.append(pad) }
    if (remainder > 0) buffer.append(pad.take(remainder))
    return buffer.toString() + this
}


/**
 * Maps true to 1 and false to 0.
 */
fun Boolean.toInt(): Int {
    return if(this) 1 else 0
}
