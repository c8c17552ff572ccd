/*
 * Runs a foreground service that keeps a broker subscription open for the session user and shows
 * its state in one ongoing notification. onStartCommand promotes the service to foreground with a
 * waiting message, then launches startObservingMessages with the session's serial and store.
 * onCreate separately combines the repository's notifyFlow and rabbitConnectionFlow and re-posts
 * that notification on every change. onDestroy calls stopObservingMessages, and a
 * foreground-service timeout plays a sound and stops the service. isRunning lets other code check
 * whether this service appears among the running services.
 */
package pt.dorririx.zsposmobile.integrations.zsroi

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface
import pt.dorririx.zsposmobile.tools.playNotifySound

@AndroidEntryPoint
class ZSRoiService : Hilt_ZSRoiService() {

    init {
        Logger.w("INITS", "ZSRoiService created")
    }
    /**
     * Holds the latest order count and connection flag together so combine can emit one value,
     * which collect then destructures.
     */
    private data class NewOrderState(val numberOfNewOrders: Int, val isConnected: Boolean)

    //<editor-fold desc="Injections">
    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Dagger Lazy delays building the repository until the first get(), which happens inside
     * IO-dispatcher coroutines; later calls return the same instance.
     */
    @Inject
    lateinit var rabbitRepo: Lazy<RabbitRepoInterface>
    //</editor-fold>

    //<editor-fold desc="LifecycleMethods">
    override fun onCreate() {
        super.onCreate()
        // The channel is created first so it exists before onStartCommand or the collector posts
        // to CHANNEL_ID.
        createNotificationChannel()
        observeNewOrdersToNotify()
    }

    private fun observeNewOrdersToNotify() {
        val currentService = this
        // Use the lifecycleScope to launch coroutines tied to the service's lifecycle
        lifecycleScope.launch(ioDispatcher) {
            rabbitRepo.get().run {
                // combine emits only after both flows have produced a value, then again whenever
                // either one changes.
                combine(
                    notifyFlow, rabbitConnectionFlow, ::NewOrderState
                )
                    .flowWithLifecycle(currentService.lifecycle)          // collects only while the service lifecycle is at least STARTED
                    .collect { (numberOfNewOrders, isConnected) ->
                        Logger.w("New Order: $numberOfNewOrders, Connected: $isConnected")
                        var newMessage:String = ""
                        // A lost connection takes priority over the count, so three pending orders
                        // while disconnected still show the connection-lost text.
                        if(!isConnected) {
                            newMessage = getString(R.string.rabbit_connection_lost)
                        } else {
                            newMessage =
                                if (numberOfNewOrders > 0) {
                                    // The sound plays on every emission with a positive count,
                                    // including one caused only by a change in the connection
                                    // flag.
                                    playNotifySound(currentService, "dingding")
                                    // The count is passed twice: once to choose the plural form
                                    // and once as the format argument, so 1 picks the singular
                                    // text and fills in "1".
                                    resources.getQuantityString(R.plurals.new_order_received, numberOfNewOrders, numberOfNewOrders)
                                }
                                else
                                    currentService.getString(R.string.waiting_for_orders)
                        }


                        // Update notification with the latest value
                        val notification = getNotification(newMessage)
                        val notificationManager =
                            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Reusing FOREGROUND_SERVICE_ID replaces the text of the foreground
                        // notification instead of adding a second notification.
                        notificationManager.notify(FOREGROUND_SERVICE_ID, notification)
                    }
            }

        }


    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        try {
            val initialMessage = getString(R.string.waiting_for_orders)
            val notification = getNotification(initialMessage)
            // API 30 and above declares the data-sync type, and older versions pass 0; a failure
            // here is only logged, and listening still starts below.
            ServiceCompat.startForeground(
                this,
                FOREGROUND_SERVICE_ID,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
            )
        } catch (e: Exception) {
            Logger.e("Error starting foreground service", e)
        }
        // This runs on every start command, so each repeated start launches another
        // startObservingMessages call.
        listenToBrokerMessages()
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT
    }

    /**
     * Both timeout overloads delegate to fgsTimeout, so the service stops whichever one the
     * platform calls.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)

        fgsTimeout()
    }

    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        fgsTimeout()
    }

    private fun fgsTimeout() {
        Logger.w("ZSROI Service timeout")

        playNotifySound(this, "dingding")

        // Stopping leads to onDestroy, which stops observing the broker.
        this.stopSelf()
    }

    //</editor-fold>

    //<editor-fold desc="listenToBrokerMessages">
    private fun listenToBrokerMessages() {
            Logger.w("Starting to listen to broker messages")
            lifecycleScope.launch(ioDispatcher) {
                try {
                    val userInSession = DbAdapterSessao.userInSession
                    // With no user in session, an empty serial and store 0 are still passed rather
                    // than skipping the call.
                    val serial = userInSession?.serial?:""
                    val loja = userInSession?.loja?:0
                    rabbitRepo.get().startObservingMessages(
                        serial = serial,
                        loja = loja
                    )
                } catch (e: Exception) {
                    Logger.e("Error starting to listen to broker messages", e)
                }
            }

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.w("Stopping to listen to broker messages")
        // NonCancellable replaces the scope's job as parent, so the stop call still runs after
        // lifecycleScope has been cancelled by the destroy.
        lifecycleScope.launch(ioDispatcher + NonCancellable) {
            rabbitRepo.get().stopObservingMessages()
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Order Channel"
            val descriptionText = "Channel for order notifications"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getNotification(newMessage : String): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(getPendingIntent())
            .setContentText(newMessage)
            .setContentTitle(getString(R.string.title_zsroi))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_bolt_orange)
            .build()
    }

    private fun getPendingIntent(): PendingIntent {
        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.putExtra(GOTO_ZSROI_KEY, true)
        // The fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent and refresh its GOTO_ZSROI_KEY extra.
        return PendingIntent.getActivity(
            this,
            FOREGROUND_SERVICE_ID,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
    //</editor-fold>


    companion object {
        const val GOTO_ZSROI_KEY = "GOTO_ZSROI"
        private const val FOREGROUND_SERVICE_ID = 101
        private const val CHANNEL_ID = "zsroi_channel"
        fun isRunning(context: Context): Boolean {
            val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)
            // The match is made on the fully qualified class name, and the method returns false
            // when the ActivityManager is unavailable.
            manager?.getRunningServices(Int.MAX_VALUE)?.forEach {
                // ComponentName.className is fully qualified
                if (it.service.className == ZSRoiService::class.java.name
                )
                    return true
            }
            return false
        }
    }
}
