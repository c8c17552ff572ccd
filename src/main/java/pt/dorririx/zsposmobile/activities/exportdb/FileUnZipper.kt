/*
 * Extracts a zip document into a folder through the content resolver, in the order the entries are
 * read: each directory entry becomes a subfolder and each file entry becomes a new file that
 * receives that entry's bytes.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.util.zip.ZipInputStream

class FileUnZipper : UnZipper {

    override suspend fun unzipDocumentFile(
        context: Context,
        fileToUnzip: DocumentFile,
        destinationFolder: DocumentFile
    ) {
        // If the source cannot be opened, nothing is extracted and no error is raised.
        context.contentResolver.openInputStream(fileToUnzip.uri)?.use { `in` ->
            BufferedInputStream(`in`).use { bis ->
                ZipInputStream(bis).use { zip ->
                    var ze = zip.nextEntry
                    while (ze != null) {
                        if (ze.isDirectory) destinationFolder.createDirectory(ze.name)
                        else {
                            // When the file cannot be created, the entry is skipped and reading
                            // moves on to the next one.
                            destinationFolder.createFile("*/*", ze.name)?.let { targetFile ->
                                context.contentResolver.openOutputStream(targetFile.uri)
                                    ?.use {
                                        // copyTo stops at the end of the current entry, so each
                                        // file gets only its own data.
                                        BufferedOutputStream(it).use { bos ->
                                            zip.copyTo(bos)
                                            bos.flush()
                                        }
                                    }
                            }
                        }
                        ze = zip.nextEntry
                    }
                }
            }
        }
    }
}
