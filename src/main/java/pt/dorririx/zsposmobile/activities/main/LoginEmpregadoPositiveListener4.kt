package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Only the positive response is handled; it opens the new-licence dialog, as the demo notice asks.
 */
class LoginEmpregadoPositiveListener4(private val activity: MainActivity) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        AgentLoginDialog().newLicence(activity).show(activity.supportFragmentManager, "AgentLoginDialog")
    }
}
