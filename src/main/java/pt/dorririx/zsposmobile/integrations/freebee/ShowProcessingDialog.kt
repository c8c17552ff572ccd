package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Shows the "processing" progress dialog for a Freebee operation.
 */
internal fun showProcessingDialog(context: FragmentActivity): AlertDialog {
    // The caller owns the returned dialog and must dismiss it.
    return UIToolkit.showProgressDialogCompat(context, titleRes = R.string.ProcessingMsg)
}
