/*
 * Tracks whether the device has a usable network and reports it as a Boolean to a single callback.
 * startListening stores the callback, registers a broadcast receiver below API 24 or a default
 * network callback otherwise, then reports the current state at once. stopListening unregisters
 * the same lazily created object and clears the callback. Calls should be paired, start before
 * stop, because unregistering is wrapped in a catch that only logs failures.
 */
package pt.dorririx.zsposmobile.helpers

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject

class ConnectivityChangeListener @Inject constructor(
    private val context: Application,
) {
    private val intentFilter by lazy { IntentFilter("android.net.conn.CONNECTIVITY_CHANGE") }
    /**
     * Holds at most one callback, replaced by each startListening and set to null by
     * stopListening, so events arriving after stop are dropped.
     */
    private var networkChangedListener: ((isNetworkAvailable: Boolean) -> Unit)? = null

    // Used below API 24, where the default network callback is unavailable
    private val networkBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent is ignored; each broadcast re-queries the active network, so the
                // value sent is the state at delivery time.
                val isNetworkAvailable = isNetworkAvailable()
                networkChangedListener?.invoke(isNetworkAvailable)
            }
        }
    }

    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Fired when a default network becomes available; onLost below reports false when
                // it goes away.
                networkChangedListener?.invoke(true)
            }

            override fun onLost(network: Network) {
                networkChangedListener?.invoke(false)
            }
        }
    }

    private fun registerListeners() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ContextCompat.registerReceiver(
                context,
                networkBroadcastReceiver,
                intentFilter,
                ContextCompat.RECEIVER_EXPORTED,
            )
        } else {
            val connectivityManager = getConnectivityManager()
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        }
    }

    fun startListening(onConnectedListener: (isNetworkAvailable: Boolean) -> Unit) {
        networkChangedListener = onConnectedListener
        registerListeners()
        // Pushes the current state immediately so the caller need not wait for the first change
        // event.
        onConnectedListener(isNetworkAvailable())
    }

    fun stopListening() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                context.unregisterReceiver(networkBroadcastReceiver)
            } else {
                val connectivityManager = getConnectivityManager()
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            }
        } catch (e: Exception) {
            // Failures such as stopping without a matching start are logged, and the callback is
            // still cleared afterwards.
            Logger.w("stopListening: error", e.localizedMessage)
        }
        networkChangedListener = null
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = connectivityManager.activeNetwork
        if (activeNetwork == null) return false
        val status: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Only these four transports count as connected; for example, a network reporting only
        // TRANSPORT_VPN falls to else and returns false.
        when {
            status.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
            status.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
            status.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
            status.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> return true
            else -> return false
        }
    }

    private fun getConnectivityManager(): ConnectivityManager? =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)
}
