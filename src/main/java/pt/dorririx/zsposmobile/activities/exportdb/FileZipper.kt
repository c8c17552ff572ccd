/*
 * Packs a list of documents into one zip document through the content resolver, with one entry per
 * source named after that document. The output stream chain is opened once, and each source is
 * streamed into it in list order.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileZipper : Zipper {

    // This method could consume too long depending on the size of files and the available android device resources,
    // so this should not be called directly from the UI
    override suspend fun zipDocumentFiles(
        context: Context,
        filesToZip: List<DocumentFile>,
        destinationZipFile: DocumentFile
    ) {

        context.contentResolver.openOutputStream(destinationZipFile.uri)?.use { fout: OutputStream? ->
            BufferedOutputStream(fout).use { bos ->
                ZipOutputStream(bos).use { out ->

                    filesToZip.forEach { fileToZip ->
                        context.contentResolver.openInputStream(fileToZip.uri)?.use {
                            // Sources that cannot be opened are skipped and get no entry.
                            BufferedInputStream(it).use { origin ->
                                out.putNextEntry(ZipEntry(fileToZip.name))
                                val data = ByteArray(BUFFER)
                                while (true) {
                                    // Copies in BUFFER-sized chunks until read reports no more
                                    // bytes, so a 5000-byte file is written as 2048, 2048 and 904
                                    // bytes.
                                    val count = origin.read(data, 0, BUFFER)
                                    if ((count <= 0)) {
                                        break
                                    }
                                    out.write(data, 0, count)
                                }
                                out.closeEntry()
                            }
                        }
                        // Flushes the buffered output after each source, whether or not it was
                        // added.
                        bos.flush()
                    }
                }
            }
        }
    }

    companion object {
        private const val BUFFER = 2048
    }
}
