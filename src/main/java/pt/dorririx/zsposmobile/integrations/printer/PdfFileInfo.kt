/*
 * Holds a PDF's name and Uri, exposed to Java as plain fields.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.net.Uri

data class PdfFileInfo(
    @JvmField val name: String,
    @JvmField val uri: Uri)
