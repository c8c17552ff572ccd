/*
 * Collects the synchronizer status flow and updates the main screen for each status. Starting and
 * Syncing show the progress panel and hide the sync icon, while Error and Canceled show the alert
 * icon. A finished sync reloads settings, refreshes the session view and the family list, then
 * checks the licence. A failed sync also checks the licence, passing a callback that forces a
 * manual sync. A locked UUID or expired store shows an error dialog.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.View
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit

suspend fun observeSynchroStatus(activity: MainActivity) {
    activity.syncViewModel.synchroStatus.collect {
        val isSyncing = it is SynchronizerStatus.Starting || it is SynchronizerStatus.Syncing
        activity.syncProgressRL?.visibility = if (isSyncing) View.VISIBLE else View.GONE
        activity.iconSync?.visibility = if (isSyncing) View.GONE else View.VISIBLE

        val showAlert = it is SynchronizerStatus.Error || it is SynchronizerStatus.Canceled
        activity.iconAlert?.visibility = if (showAlert) View.VISIBLE else View.GONE
        when (it) {
            is SynchronizerStatus.SyncDone -> {
                Global.getInstance().loadVariableSettings(activity)
                // A missing session user falls back to an empty User, so the session view is still
                // updated.
                val user = DbAdapterSessao.userInSession ?: User()
                val store = DbAdapterStore.store
                activity.updateSessionView(user, store)
                Global.getInstance().familiasAdapter?.notifyDataSetChanged()
                Global.getInstance()
                    .isValidLicence(activity) { activity.syncViewModel.forceManualSync() }

            }
            is SynchronizerStatus.Error -> {
                Global.getInstance()
                    .isValidLicence(activity) { activity.syncViewModel.forceManualSync() }

            }
            is SynchronizerStatus.LockedUUID -> {
                UIToolkit.showErrorDialog(
                    activity,
                    message = R.string.error_uuid_locked
                )
            }
            is SynchronizerStatus.StoreExpired -> {
                // The lambda given to this dialog finishes the activity, so the main screen closes
                // after an expired store.
                UIToolkit.showErrorDialog(
                    activity,
                    message = R.string.StoreExpiredMsg
                ) {
                    activity.finish()
                }
            }
            else -> {}
        }
    }
}
