/*
 * Closes the optional progress dialog, ignoring any error, then hands the response to the listener
 * with the success flag set.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse

/**
 * Handler for a successful Freebee transaction response.
 */
internal fun finishTransactionSuccess(
    pd: AlertDialog?,
    listener: Freebee.OnFreebeeCompleteListener,
    response: FreebeeResponse
) {
    try { pd?.dismiss() } catch (_: Exception) { }
    listener.onComplete(response, true, false, false)
}
