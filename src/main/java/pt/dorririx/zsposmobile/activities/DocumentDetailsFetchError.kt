/*
 * Handles a failed document fetch by closing the progress dialog and showing an error. It hands
 * the error dialog a callback that still sets up the layout and the PDF info.
 */
package pt.dorririx.zsposmobile.activities

import androidx.appcompat.app.AlertDialog
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.UIToolkit

class DocumentDetailsFetchError(val pd: AlertDialog, val details: DocumentDetails) {
    operator fun invoke() {
        pd.dismiss()
        UIToolkit.showErrorDialog(details, message = R.string.error_getting_document) {
            details.setupLayout()
            details.layoutPdfInfo()
        }
    }
}
