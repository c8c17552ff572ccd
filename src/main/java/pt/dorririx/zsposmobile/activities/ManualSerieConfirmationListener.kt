package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Answers a confirmation dialog for DocumentDetails: confirming calls done(true), and declining
 * unlocks the screen's buttons through lockButtons(false).
 */
class ManualSerieConfirmationListener(private val done: OnDone, private val documentDetails: DocumentDetails): UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        done.done(true)
    }

    override fun onNegativeResponse() {
        documentDetails.lockButtons(false);
    }
}
