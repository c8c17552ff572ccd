package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Only the positive response is handled; it runs doneLambda5.
 */
class LoginEmpregadoPositiveListener5(private val activity: MainActivity) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        activity.doneLambda5()
    }
}
