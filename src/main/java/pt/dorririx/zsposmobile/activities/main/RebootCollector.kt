/*
 * Receives reboot states from a flow and, when one is flagged, asks the user to confirm a reboot,
 * naming value.name in the message. On confirmation, willReboot runs on the IO dispatcher within
 * the activity's lifecycle scope, and rebootDone then runs back on the main dispatcher.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.viewmodel.data.RebootState
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit

class RebootCollector(val activity: MainActivity) : FlowCollector<RebootState> {
    override suspend fun emit(value: RebootState) {
        // States with reboot set to false are ignored, so no dialog appears.
        if (value.reboot) {
            UIToolkit.showDialog(
                activity,
                DialogType.QUESTION,
                activity.getString(R.string.reboot_title),
                activity.getString(R.string.reboot_message_profiles, value.name),
                activity.getString(R.string.reboot), activity.getString(R.string.no),
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            activity.syncViewModel.willReboot()
                            // rebootDone is only called after willReboot has returned, and on the
                            // main dispatcher.
                            withContext(Dispatchers.Main) {
                                rebootDone(activity)
                            }
                        }
                    }

                    // Declining does nothing, and this collector does not ask again for that
                    // state.
                    override fun onNegativeResponse() {
                    }
                }
            )
        }
    }
}
