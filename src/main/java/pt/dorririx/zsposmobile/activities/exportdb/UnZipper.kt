/*
 * Declares a suspending operation that unpacks one DocumentFile into a destination DocumentFile
 * folder, given a Context.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import androidx.documentfile.provider.DocumentFile

interface UnZipper {

    suspend fun unzipDocumentFile(
        context: Context,
        fileToUnzip: DocumentFile,
        destinationFolder: DocumentFile
    )
}
