package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Process
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import co.braveno.epos.integrationlib.RequestDispatcher
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.braveno.BraveNoAppResponseListener
import pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherActivity

/**
 * The application. It holds the app-wide context and preferences, gives WorkManager the Hilt
 * worker factory, and keeps the view models that outlive single activities (Global's secondary
 * screen view model lives in this store).
 */
@HiltAndroidApp
class ZSPosMobile : Hilt_ZSPosMobile(), Configuration.Provider, ViewModelStoreOwner {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val viewModelStore: ViewModelStore = ViewModelStore()

    /**
     * Sends the requests of the BraveNo pay app integration; its answers reach
     * BraveNoAppResponseListener.
     */
    var requestDispatcher: RequestDispatcher? = null

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        requestDispatcher = RequestDispatcher(this, BraveNoAppResponseListener)
        // The PAX device layer; where the device has none, dalPAX stays null.
        dalPAX = runCatching { NeptuneLiteUser.getInstance().getDal(this) }.getOrNull()
    }

    /**
     * Receives the result of checkDatabase: whether the database is open, and the error otherwise.
     */
    fun interface DatabaseCheckListener {
        fun onChecked(isOk: Boolean, message: String)
    }

    companion object {
        private const val TAG = "ZSPosMobile"

        lateinit var appContext: Context
            private set

        lateinit var prefs: SharedPreferences
            private set

        /**
         * The PAX terminal's device layer, set at start. Null on other devices; PaxPrinter needs it
         * set.
         */
        var dalPAX: IDAL? = null

        /**
         * Opens the database (again, if its connection was closed) and reports on the calling
         * thread whether it is usable. The message is empty on success.
         */
        @JvmStatic
        fun checkDatabase(context: Context, listener: DatabaseCheckListener) {
            val ok: Boolean
            var message = ""
            try {
                val adapter = DbAdapter.getInstance(context)
                if (adapter.getDatabase()?.isOpen != true) {
                    adapter.open(context)
                }
                ok = adapter.getDatabase()?.isOpen == true
            } catch (e: Exception) {
                Logger.e(TAG, "checkDatabase", e)
                listener.onChecked(false, e.message ?: e.toString())
                return
            }
            if (!ok) message = context.getString(R.string.error_db_not_found)
            listener.onChecked(ok, message)
        }

        /**
         * Starts the app again from the launcher screen in a new task and closes the activities of
         * the current one. The process, and so the in-memory state, is kept.
         */
        @JvmStatic
        fun restart(activity: Activity) {
            activity.startActivity(launcherIntent(activity))
            activity.finishAffinity()
        }

        /**
         * Starts the launcher screen in a new task and ends the process, so the app comes back
         * with fresh in-memory state.
         */
        @JvmStatic
        fun reboot(context: Context) {
            context.startActivity(launcherIntent(context))
            if (context is Activity) context.finishAffinity()
            Process.killProcess(Process.myPid())
        }

        /**
         * Closes the app: finishes the task when given an activity, then ends the process.
         */
        @JvmStatic
        fun shutdown(context: Context) {
            if (context is Activity) context.finishAffinity()
            Process.killProcess(Process.myPid())
        }

        private fun launcherIntent(context: Context): Intent =
            Intent(context, LauncherActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
