/*
 * Turns the media scanner's completion callback into a coroutine result. It resumes the held
 * continuation with the content Uri the scanner produced, or with null when no Uri comes back. The
 * scanned path and the input Uri are logged in both cases.
 */
package pt.dorririx.zsposmobile.tools

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import pt.dorririx.zsposmobile.helpers.Logger

internal class ScanCompletedListener(
    private val inputUri: Uri,
    private val continuation: CancellableContinuation<Uri?>
) : MediaScannerConnection.OnScanCompletedListener {

    // Called when scanning is finished
    override fun onScanCompleted(path: String?, uri: Uri?) {
        if (uri == null) {
            Logger.w("scanFile: Scan failed, URI is null for path: $path - inputUri: $inputUri")
            // Ошибка сканирования: возобновляем с null
            continuation.resume(null)
            // Returning here keeps the continuation from being resumed a second time.
            return
        }
        Logger.w("scanFile: File scanned successfully: $path, URI: $uri - inputUri: $inputUri")
        // Успешное сканирование: возобновляем с сгенерированным URI content://.
        continuation.resume(uri)
    }

}
