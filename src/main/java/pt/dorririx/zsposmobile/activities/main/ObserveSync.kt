/*
 * Starts three coroutines in the receiver scope that keep MainActivity's sync indicators current.
 * Two delegate to observeSynchroStatus and observeSyncProgress, and the third collects syncCount.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.View
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.activities.MainActivity

internal fun CoroutineScope.observeSync(activity: MainActivity) {
    launch { observeSynchroStatus(activity) }
    launch { observeSyncProgress(activity) }

    launch {
        activity.syncViewModel.syncCount.collect { count ->
            activity.tvUP?.visibility = if (count.up > 0) View.VISIBLE else View.GONE
            activity.tvDown?.visibility = if (count.down > 0) View.VISIBLE else View.GONE
            activity.tvPending?.visibility = if (count.pending > 0) View.VISIBLE else View.GONE

            activity.tvUP?.text = String.format(Locale.getDefault(), "%d", count.up)
            activity.tvDown?.text = String.format(Locale.getDefault(), "%d", count.down)
            activity.tvPending?.text = String.format(Locale.getDefault(), "%d", count.pending)
        }
    }
}
