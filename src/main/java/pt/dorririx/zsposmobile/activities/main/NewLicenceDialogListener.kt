/*
 * Answers a licence confirmation dialog. Yes opens AgentLoginDialog for a new licence through the
 * activity's fragment manager, and no finishes the activity.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.helpers.UIToolkit

class NewLicenceDialogListener(private val activity: MainActivity) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        // The cast requires MainActivity to implement AgentLoginInterface.
        AgentLoginDialog().newLicence((activity as AgentLoginDialog.AgentLoginInterface)).show(activity.supportFragmentManager, "AgentLoginDialog")
    }

    override fun onNegativeResponse() {
        activity.finish()
    }
}
