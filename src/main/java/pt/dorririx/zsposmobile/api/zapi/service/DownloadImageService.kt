/*
 * Fetches an image from a URL supplied by the caller and returns the raw body as a stream instead
 * of buffering it; the caller reads the body and then closes it.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadImageService {
    @GET
    @Streaming
    @Headers("Connection: keep-alive")
    suspend fun downloadImage(@Url url: String): Response<ResponseBody>
}
