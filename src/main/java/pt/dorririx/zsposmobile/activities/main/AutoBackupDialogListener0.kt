package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.UIToolkit

// The positive action is supplied by the auto backup flow that shows the dialog.
class AutoBackupDialogListener0(
    private val activity: MainActivity,
    private val onPositive: (MainActivity) -> Unit
) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        // Runs the supplied action with this listener's activity.
        onPositive(activity)
    }
}
