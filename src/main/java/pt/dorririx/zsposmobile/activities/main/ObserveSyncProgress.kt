/*
 * Collects the view model's sync progress flow and shows each value as a percentage, so 42 becomes
 * "42%".
 */
package pt.dorririx.zsposmobile.activities.main

import java.util.Locale
import pt.dorririx.zsposmobile.activities.MainActivity

suspend fun observeSyncProgress(activity: MainActivity) {
    activity.syncViewModel.getSyncProgress().collect {
        activity.tvSyncStatusPercent?.text = String.format(Locale.getDefault(), "%d%%", it)
    }
}
