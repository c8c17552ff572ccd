/*
 * Adapts a yes/no confirmation dialog to a print question, passing true on a positive answer and
 * false on a negative one.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.Print

class DocumentDetailsRePrintQuestion(private val listener: Print.PrintQuestionListener) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        listener.onResult(true)
    }

    override fun onNegativeResponse() {
        listener.onResult(false)
    }
}
