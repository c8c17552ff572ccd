/*
 * Sorts DocumentFile entries newest first: comparing d2 to d1 reverses the ascending order of
 * lastModified values.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.documentfile.provider.DocumentFile

import java.util.Comparator

class LastModifiedDescending : Comparator<DocumentFile> {
    override fun compare(
        o1: DocumentFile?,
        o2: DocumentFile?
    ): Int {
        val d1 = o1!!.lastModified()
        val d2 = o2!!.lastModified()
        return d2.compareTo(d1)
    }
}
