/*
 * Signs every request. After the fixed headers are set, it draws an id, reads the whole body as
 * UTF-8 text, passes body and id to signatureGenerator, and sends both id and signature as
 * headers.
 */
package pt.dorririx.zsposmobile.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import pt.dorririx.zsposmobile.api.SignatureGenerator
import pt.dorririx.zsposmobile.api.ZsIdGenerator

/**
 * Sets the fixed headers and, per request, the terminal's id (serial_store) and the HMAC-SHA256 of
 * the request body keyed with that id.
 */
class GlobalAccountHeaderInterceptor(
    private val headers: Map<String, String>,
    private val signatureGenerator: SignatureGenerator,
    private val zsIdGenerator: ZsIdGenerator
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        headers.forEach { (name, value) -> builder.header(name, value) }

        // A fresh id is drawn for each request, and the signature is computed with this same id,
        // so the two headers belong together.
        val id = zsIdGenerator()
        // A request with no body, such as a GET, is signed over the empty string.
        val body = request.body?.let { requestBody ->
            Buffer().also { requestBody.writeTo(it) }.readUtf8()
        } ?: ""
        // These are set after the fixed headers, so they replace any fixed header of the same
        // name.
        builder.header(HEADER_ZS_ID, id)
        builder.header(HEADER_SIGNATURE, signatureGenerator(body, id))
        return chain.proceed(builder.build())
    }

    private companion object {
        const val HEADER_ZS_ID = "X-ZS-ID"
        const val HEADER_SIGNATURE = "X-ZS-SIGNATURE"
    }
}
