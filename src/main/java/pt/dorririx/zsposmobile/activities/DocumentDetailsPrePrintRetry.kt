/*
 * Retry prompt for the pre-print checks. A positive answer reruns prePrintChecks with the same
 * callback.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.helpers.UIToolkit

class DocumentDetailsPrePrintRetry(private val details: DocumentDetails, private val callback: OnDone) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        details.prePrintChecks(callback)
    }

    override fun onNegativeResponse() {
        details.seriesViewModel.stopLoadingState()
        // Declining stops the series loading state first and then completes the callback with
        // true.
        callback.done(true)
    }
}
