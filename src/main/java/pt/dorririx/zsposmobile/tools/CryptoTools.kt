package pt.dorririx.zsposmobile.tools

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM encryption of text kept by the app (such as the stored licence). The key is the SHA-256
 * of a seed: the app's own seed, or the one given. The result is base64 of the random 12-byte IV
 * followed by the ciphertext and its tag; decrypting text that was not made this way with the same
 * seed throws.
 */
object CryptoTools {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128
    private const val APP_SEED = "pt.dorririx.zsposmobile"

    fun encrypt(text: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(APP_SEED), GCMParameterSpec(TAG_BITS, iv))
        val encrypted = cipher.doFinal(text.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    fun decrypt(text: String): String = decrypt(text, APP_SEED)

    /** Decrypts data stored by the app, with the app's own seed. */
    fun decryptData(data: String): String = decrypt(data, APP_SEED)

    fun decrypt(text: String, seed: String): String {
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        require(bytes.size > IV_SIZE) { "Not an encrypted text" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(seed), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        val plain = cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
        return String(plain, StandardCharsets.UTF_8)
    }

    private fun key(seed: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(StandardCharsets.UTF_8)), "AES")
}
