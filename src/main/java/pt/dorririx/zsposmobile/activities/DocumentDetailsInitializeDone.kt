/*
 * Handles a finished initialization by closing the progress dialog, then setting up the layout
 * before laying out the PDF info.
 */
package pt.dorririx.zsposmobile.activities

import androidx.appcompat.app.AlertDialog

class DocumentDetailsInitializeDone(val pd: AlertDialog, val details: DocumentDetails)  {
    operator fun invoke() {
        pd.dismiss()

        details.setupLayout()
        details.layoutPdfInfo()
    }
}
