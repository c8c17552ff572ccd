/*
 * Signs a payload with HMAC-SHA256, using the UTF-8 bytes of both payload and key, and returns the
 * digest converted by toHex.
 */
package pt.dorririx.zsposmobile.api

import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import pt.dorririx.zsposmobile.tools.toHex

class SignatureGenerator {
    operator fun invoke(
        payload: String,
        key: String,
    ): String {
        val hmacSHA256 = "HmacSHA256"
        // A fresh Mac per call means no instance is shared between callers or threads.
        val mac = Mac.getInstance(hmacSHA256).apply {
            init(SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), hmacSHA256))
        }
        return mac
            .doFinal(payload.toByteArray(StandardCharsets.UTF_8))
            .toHex()
    }
}
