/*
 * Manages the HAL2 service binding together with the broadcast receiver that listens for the
 * service's responses. Binding registers the receiver only on success. Unbinding marks the
 * connection unbound and schedules receiver removal 12 seconds later. Register and unregister run
 * as coroutines on the IO dispatcher and share hal2ReceiverJob, hal2Receiver and
 * hal2ReceiverContext, so each new job cancels the previous one. A cancelled delayed unregister
 * leaves the old receiver for the next registration to remove. The remaining helpers only query
 * the package manager and the activity manager.
 */
package pt.dorririx.zsposmobile.integrations.printer.sibshal2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.helpers.Logger

object Hal2Util {


    private const val hal2Action = "pt.sibs.android.hal2.SMART_POS"
    private const val hal2Package = "pt.sibs.android.hal2"

    private const val Hal2IntentFilter = "SMART_POS.RESPONSE"

    private var hal2ReceiverJob : Job? = null
    private var hal2Receiver : Hal2Receiver? = null
    /**
     * The context the current receiver was registered on. The replacing registration unregisters
     * through this same context.
     */
    private var hal2ReceiverContext : Context? = null


    @JvmStatic
    fun bindSmartPOSService(context: Context, connection: Hal2ServiceConnection) {
        val hal2ServiceIntent = Intent(hal2Action).apply {
            setPackage(hal2Package)
        }

        // Binding through applicationContext keeps the binding independent of the caller's
        // lifetime. BIND_AUTO_CREATE starts the service if it is not running, and a false result
        // means it could not be bound.
        val result = context.applicationContext.bindService(
            hal2ServiceIntent,
            Hal2ServiceConnection.getServiceConnection(),
            Context.BIND_AUTO_CREATE
        )
        Logger.w("Hal2Util","bindSmartPOSService result: $result")

        // The receiver is registered only when the bind succeeds.
        if (result) registerHal2Receiver(context)

    }

    @JvmStatic
    fun unbindSmartPOSService(context: Context, connection: Hal2ServiceConnection) {
        // If isBound is false the call does nothing, and no receiver removal is scheduled.
        if (connection.isBound) {
            try {
                // The service is bound through the application context
                context.applicationContext.unbindService(connection)
            } catch (_: Exception) {
            }
            // The system does not call onServiceDisconnected on unbind, so the connection is marked unbound here.
            connection.onServiceDisconnected(null)

            unregisterHal2Receiver(context)
        }

    }

    private fun registerHal2Receiver(context: Context) {


        val previousJob = hal2ReceiverJob
        previousJob?.cancel()
        hal2ReceiverJob = CoroutineScope(Dispatchers.IO).launch {
            // Wait for the earlier job to finish. A receiver still registered is unregistered
            // from the context it was registered on before the new one is registered.
            previousJob?.join()
            hal2Receiver?.let {
                try {
                    hal2ReceiverContext?.unregisterReceiver(it)
                } catch (ex: Exception) {
                    Logger.w(ex)
                }
            }
            hal2Receiver =  Hal2Receiver()
            hal2ReceiverContext = context

            val filter = IntentFilter()
            filter.addAction(Hal2IntentFilter)
            // RECEIVER_EXPORTED lets broadcasts sent from the separate HAL2 package reach this
            // receiver. The caller's context is the one stored above for later removal.
            val result = ContextCompat.registerReceiver(context,hal2Receiver,filter,  ContextCompat.RECEIVER_EXPORTED)
            Logger.w("HAL2 registerHal2Receiver intent $result")
        }
    }

    private fun unregisterHal2Receiver(context: Context) {

        try {
            hal2ReceiverJob?.cancel()
            // Example: unbind at t=0 and then bind at t=5 s. The bind cancels this job during its
            // delay. The new register job joins it, removes the old receiver via
            // hal2ReceiverContext and then registers a fresh one.
            hal2ReceiverJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                try {
                    // The receiver is unregistered only after a 12 second delay
                    delay(12.seconds)
                    try {
                        // This uses the context passed to unbind. A failure is logged and reported
                        // with a toast switched onto the main thread.
                        context.unregisterReceiver(hal2Receiver)

                    } catch (ex: Exception) {
                        Logger.w(ex)
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context,"Error unregistering HAL2 Receiver.",Toast.LENGTH_SHORT).show()
                        }
                    }
                    hal2Receiver = null
                    hal2ReceiverContext = null
                } catch (e: CancellationException) {
                    // Cancelled during the delay: the receiver stays registered and its reference
                    // is kept for the next registration.
                    throw e
                }
            }
        }catch (_: Exception) {

        }

    }

    fun isServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // Counts as running if any service from the HAL2 package appears in the list. A missing
        // ActivityManager gives false.
        return manager?.getRunningServices(Int.MAX_VALUE)?.any {
            it.service.packageName == hal2Package
        } == true
    }

    fun getRunningServices(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // Each entry is the pid, a space, then the process name directly followed by the service
        // class name. Entries are joined with ", ", and no ActivityManager gives an empty string.
        return manager?.getRunningServices(Int.MAX_VALUE)?.let {runningServices ->

            runningServices.joinToString(transform = {it.pid.toString() +" "+ it.process + it.service.className })
        } ?: ""

    }


    fun isHal2Available(context: Context): Boolean {
        // Any lookup failure, such as the package not being installed, is logged and treated as
        // unavailable. An installed but disabled package also gives false.
        val enabled =  try {
            context.packageManager.getApplicationInfo(hal2Package, 0).enabled
        } catch (e: Exception){
            Log.e("", "", e)
            false // is not available
        }

        return enabled
    }




}
