/*
 * Adapts a confirmation dialog so that a positive answer calls the pay-type conversion step of
 * DocumentDetails.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.UIToolkit

class DocumentDetailsPayTypeListener(private val details: DocumentDetails) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        details.onPayTypeConvertClickConfirmed()
    }
}
