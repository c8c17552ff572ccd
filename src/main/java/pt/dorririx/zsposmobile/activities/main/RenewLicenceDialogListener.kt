/*
 * Answers a licence confirmation dialog. Yes opens AgentLoginDialog with the RENEW action and
 * passes the activity as its AgentLoginInterface. No finishes the activity.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.helpers.UIToolkit

class RenewLicenceDialogListener(private val activity: MainActivity) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, (activity as AgentLoginDialog.AgentLoginInterface)).show(activity.supportFragmentManager, "AgentLoginDialog")
    }

    override fun onNegativeResponse() {
        activity.finish()
    }
}
