package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Only the positive response is handled; it opens the licence renewal, as the expiry warning asks.
 */
class LoginEmpregadoPositiveListener5(private val activity: MainActivity) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, activity).show(activity.supportFragmentManager, "AgentLoginDialog")
    }
}
