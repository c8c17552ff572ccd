/*
 * Cancellation handler that dismisses its AlertDialog for any cause, including null.
 */
package pt.dorririx.zsposmobile.helpers

import androidx.appcompat.app.AlertDialog

private class DismissDialogOnCancel(private val dialog: AlertDialog) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        dialog.dismiss()
    }
}
