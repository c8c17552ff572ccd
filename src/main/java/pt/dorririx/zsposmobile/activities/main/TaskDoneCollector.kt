/*
 * Shows one indefinite snackbar for each finished task in every emitted list, using the pair's
 * second value as the text. When a snackbar is dismissed, through its OK action or otherwise, the
 * pair's first value is marked as notified in the main view model.
 */
package pt.dorririx.zsposmobile.activities.main

import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity

class TaskDoneCollector(val activity: MainActivity) : FlowCollector<List<Pair<String, String>>> {
    override suspend fun emit(value: List<Pair<String, String>>) {

        value.forEach {
            val snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                activity.getString(R.string.task_done, it.second),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setAction(R.string.ok) {
                snackbar.dismiss()
            }.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    activity.mainViewModel.setTaskNotified(it.first)
                }
            })
                .show()

        }
    }

}
