/*
 * Extracts a zip archive into a target directory, creating that directory at construction and then
 * streaming each entry out in unzip(). Entry names are appended directly to location, so location
 * is expected to end with a path separator. Entries that resolve outside location are skipped, and
 * any exception ends extraction with a log entry instead of propagating.
 */
package pt.dorririx.zsposmobile.helpers.zip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import pt.dorririx.zsposmobile.helpers.Logger

class FileUnzipper(
    private val zipFile: String,
    private val location: String
) {

    init {
        dirChecker("")
    }
    
    fun unzip() {
        try {
            val fin = FileInputStream(zipFile)
            val zin = ZipInputStream(fin)

            zin.use {
                val buffer = ByteArray(2048)
                var ze: ZipEntry?

                while (zin.nextEntry.also { ze = it } != null) {
                    Logger.log("Decompress", "Unzipping ${ze!!.name}")
                    // For example, an entry named "../y" under "/data/x/" resolves to "/data/y",
                    // fails the prefix check and is skipped.
                    if (!isInsideLocation(ze!!.name)) {
                        Logger.log("Decompress", "Skipping ${ze!!.name}: outside of $location")
                        zin.closeEntry()
                        continue
                    }
                    if (ze!!.isDirectory) {
                        dirChecker(ze!!.name)
                    } else {
                        val fout = FileOutputStream(location + ze!!.name)
                        fout.use {
                            var count: Int
                            // read returns bytes of the current entry only, and returns -1 once
                            // that entry is exhausted.
                            while (zin.read(buffer).also { count = it } > 0) {
                                fout.write(buffer, 0, count)
                            }
                        }

                        zin.closeEntry()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("FileUnzipper error", e)
        }
    }

    private fun isInsideLocation(name: String): Boolean {
        val base = File(location).canonicalPath
        val target = File(location + name).canonicalPath
        // The trailing separator stops a sibling such as "/data/xy" from matching the base
        // "/data/x".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }

    private fun dirChecker(dir: String) {
        val f = File(location + dir)
        if (!f.isDirectory) {
            f.mkdirs()
        }
    }
}
