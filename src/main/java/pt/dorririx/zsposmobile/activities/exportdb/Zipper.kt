/*
 * Declares a suspending operation that packs a list of DocumentFiles into one destination zip
 * DocumentFile.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import androidx.documentfile.provider.DocumentFile

interface Zipper {

    suspend fun zipDocumentFiles(
        context: Context,
        filesToZip: List<DocumentFile>,
        destinationZipFile: DocumentFile
    )
}
