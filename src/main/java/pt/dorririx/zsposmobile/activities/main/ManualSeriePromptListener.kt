/*
 * Passes a confirmation dialog's answer on to MainActivity.Interactions: a positive answer calls
 * done(true) and a negative one calls canceled().
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.UIToolkit

class ManualSeriePromptListener(
    private val done: MainActivity.Interactions
) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        done.done(true)
    }

    override fun onNegativeResponse() {
        done.canceled()
    }
}
