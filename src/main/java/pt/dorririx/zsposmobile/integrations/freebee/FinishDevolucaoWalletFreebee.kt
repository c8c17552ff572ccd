/*
 * Closes the progress dialog after a Freebee wallet request and reports the outcome through
 * onDone, treating response code "000" as success and anything else as failure.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.common.OnDone

internal fun finishDevolucaoWalletFreebee(
    pd: AlertDialog,
    response: FreebeeResponse,
    onDone: OnDone,
    context: FragmentActivity
) {
    if (pd.isShowing) pd.dismiss()
    if (response.codigo == "000") {
        onDone.done(true)
    } else {
        // Falls back to a generic text when error_msg is null.
        Toast.makeText(context, response.error_msg ?: "Freebee error", Toast.LENGTH_LONG).show()
        onDone.done(false)
    }
}
