/*
 * On a positive answer, passes the list captured at construction to DocumentDetails.sendPdf.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.UIToolkit

class DocumentDetailsSendPdfListener(private val details: DocumentDetails, private val list: List<*>) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        details.sendPdf(list)
    }
}
