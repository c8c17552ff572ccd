/*
 * Reports a failed Freebee wallet call: closes the dialog if shown, shows a toast joining the
 * no-internet text with the error's description, and reports false through onDone.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.common.asString

internal fun notifyDevolucaoWalletFreebeeFailure(
    pd: AlertDialog,
    context: FragmentActivity,
    error: Throwable,
    onDone: OnDone
) {
    if (pd.isShowing) pd.dismiss()
    Toast.makeText(
        context,
        context.getString(R.string.freebee_no_internet) + "\n" + error.asString(context),
        Toast.LENGTH_LONG
    ).show()
    onDone.done(false)
}
