/*
 * Downloads an image through the injected service and returns it re-encoded as a Base64 PNG
 * string, with the work done on the IO dispatcher. An unsuccessful response, a missing body or
 * stream, undecodable bytes and any thrown exception all yield an empty string, so callers must
 * treat "" as no image.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import android.graphics.BitmapFactory

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.api.zapi.repository.DownloadImageRepoInterface
import pt.dorririx.zsposmobile.api.zapi.service.DownloadImageService
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap

class DownloadImageRepo @Inject constructor(
    private val service: DownloadImageService
) : DownloadImageRepoInterface {

    override suspend fun downloadImageAsBase64(url: String): String = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = service.downloadImage(url)

            if (!response.isSuccessful) {
                return@withContext ""
            }

            val body = response.body() ?: return@withContext ""

            val stream = body.byteStream() ?: return@withContext ""
            // use closes the stream even if decoding throws, and a null from BitmapFactory for
            // unreadable data falls back to "".
            stream.use { BitmapFactory.decodeStream(it)?.toBase64PngNoWrap() ?: "" }
        } catch (e: Exception) {
            // Failures such as network errors are logged with the URL and then swallowed.
            Logger.w("ImageDownloader", "Error converting image URL to base64: $url", e)
            ""
        }
    }
}
