/*
 * Provides text chunking callable from Java and a byte-size formatter that produces human-readable
 * output.
 */
package pt.dorririx.zsposmobile.helpers

import java.util.Locale

object KtUtils {
	@JvmStatic
	fun String.chunkIt(size: Int) = this.chunked(size)

	/** [chunkIt] with the text as first argument. */
	@JvmName("chunkItOf")
	fun chunkIt(text: String, size: Int) = text.chunkIt(size)

	@JvmStatic
	fun formatSize(v: Long): String {
		if (v < 1024) return "$v B"
		// The unit index comes from the highest set bit. For 1536 that bit is 10, so z is 1 and
		// the output is "1.5 KB", with the decimal separator taken from the default locale.
		val z = (63 - java.lang.Long.numberOfLeadingZeros(v)) / 10
		return String.format(Locale.getDefault(), "%.1f %sB", v.toDouble() / (1L shl z * 10), " KMGTPE"[z])
	}
}
