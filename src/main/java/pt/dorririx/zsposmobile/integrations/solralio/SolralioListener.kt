/*
 * Reports a transaction's outcome: a possibly null reference JSON string on success, or a message
 * and a string resource id on failure.
 */
package pt.dorririx.zsposmobile.integrations.solralio

import androidx.annotation.StringRes

interface SolralioListener {

    fun onTransactionCompleted(solralioReferenceJson: String?)

    fun onTransactionFailed(message: String, @StringRes stringRes: Int)
}
