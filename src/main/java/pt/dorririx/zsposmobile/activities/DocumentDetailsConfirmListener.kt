/*
 * Adapts a confirmation dialog so that a positive answer calls confirm on the given
 * DocumentDetails.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.UIToolkit

class DocumentDetailsConfirmListener(private val details: DocumentDetails) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        details.confirm()
    }
}
