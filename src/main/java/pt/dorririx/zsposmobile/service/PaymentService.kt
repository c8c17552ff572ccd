/*
 * Keeps a foreground service and its "waiting for payment" notification running while a payment is
 * pending. The service ends five minutes after the last start, on a stop request, or on a system
 * timeout. Callers use start and stop from the companion, and both go through
 * startForegroundService, so onCreate posts the foreground notification before any stop request is
 * handled. The shared job holds the five-minute timer and is replaced on every start that is not a
 * stop. If the user dismisses the notification, its delete intent reaches
 * NotificationDismissReceiver, which calls start again.
 */
package pt.dorririx.zsposmobile.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.playNotifySound

class PaymentService : LifecycleService() {
    companion object {
        private const val ACTION_NOTIFICATION_DISMISSED =
            "pt.dorririx.zsposmobile.service.NOTIFICATION_DISMISSED"

        private const val CHANNEL_ID = "card_payment_channel"
        private const val FOREGROUND_SERVICE_ID = 100
        /**
         * Kept in the companion, so it outlives a service instance, and stop can cancel it from
         * outside the service.
         */
        private var job: Job? = null

        fun start(context: Context) {
            try {
                val intent = Intent(context, PaymentService::class.java)
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                Logger.w(e)
            }
        }

        fun stop(context: Context) {
            try {
                job?.cancel()

                val intent = Intent(context, PaymentService::class.java)
                intent.putExtra("stop", true)
                // A stop request still goes through startForegroundService: if the service was not
                // running, onCreate posts the foreground notification before onStartCommand reads
                // the extra and stops it.
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                Logger.w(e)
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        createNotification()
    }

    private fun createNotification() {
        try {
            val msg = getString(R.string.waiting_for_payment)
            val notification = getNotification(msg)
            notification.flags = Notification.FLAG_NO_CLEAR
            ServiceCompat.startForeground(
                this,
                FOREGROUND_SERVICE_ID,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                } else {
                    0
                }
            )
        } catch (e: Exception) {
            Logger.e("Error starting foreground service", e)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent, as after a START_STICKY restart, skips the stop check and re-arms the
        // timer.
        if (intent != null) {
            val stop = intent.getBooleanExtra("stop", false)
            if (stop) {
                stopSelf()
                return START_NOT_STICKY
            }
        }

        // Posting again on each start pairs a startForeground call with every
        // startForegroundService call.
        createNotification()

        // Cancelling first means the service stops five minutes after the latest start, not the
        // first; for example, starts at 0 and 3 minutes end it at 8.
        job?.cancel()
        job = this.lifecycleScope.launch {
            delay(5.toDuration(DurationUnit.MINUTES))
            stopSelf()
        }

        return START_STICKY
    }



    /**
     * Called when the system times out the service; it plays the dingding sound before stopping.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)

        Logger.w("PaymentService timeout")
        playNotifySound("dingding")

        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.w("Stopping PaymentService")
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "PaymentService Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Channel for PaymentService"
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getNotification(newMessage: String): Notification {
        // Create intent for deletion event
        val deleteIntent = Intent(this, NotificationDismissReceiver::class.java).apply {
            action = ACTION_NOTIFICATION_DISMISSED
        }

        // With request code 0 and FLAG_IMMUTABLE, the broadcast carries only the fixed dismiss
        // action.
        val pendingDeleteIntent = PendingIntent.getBroadcast(
            this,
            0,
            deleteIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // PRIORITY_HIGH matters only before Android O; from O on, the channel's IMPORTANCE_DEFAULT
        // applies.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentText(newMessage)
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_coins)
            .setDeleteIntent(pendingDeleteIntent)

        return builder.build()
    }

    /**
     * Restarts the service when the notification is swiped away, which also re-arms the
     * five-minute timer.
     */
    class NotificationDismissReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.w("Notification dismissed by user. Restarting service to keep it alive.")
            start(context)
        }

    }
}
