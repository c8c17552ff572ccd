/*
 * Extends SolralioListener with a callback for plain text information messages.
 */
package pt.dorririx.zsposmobile.integrations.solralio

interface SolralioInformationListener: SolralioListener {

    fun onInformationReceived(message: String)

}
