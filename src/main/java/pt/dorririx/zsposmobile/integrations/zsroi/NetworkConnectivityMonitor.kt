/*
 * Tracks whether the device's default network offers internet capability and publishes that as a
 * read-only Boolean StateFlow. The starting value is queried synchronously while the object is
 * constructed. Monitoring also starts during construction: API 24 and above register a
 * default-network callback, and older versions register a connectivity broadcast receiver. Every
 * change passes through updateNetworkStatus, which emits on the supplied scope. cleanup
 * unregisters whichever listener was registered and clears its reference, so a second call does
 * nothing.
 */
package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NetworkConnectivityMonitor(private val context: Context, private val scope: CoroutineScope) {
    /**
     * Must stay declared above _networkStatus, because property initializers run top to bottom and
     * the initial status query reads it.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Fontes de sinalizacao observaveis por multiplos observadores
    private val _networkStatus = MutableStateFlow(isNetworkAvailable())
    /**
     * StateFlow conflates equal values, so a repeated true or false does not notify collectors
     * again.
     */
    val networkStatus = _networkStatus.asStateFlow()

    private var connectivityReceiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Kotlin runs initializers and init blocks in textual order. This block must stay below the
     * two null-initialized fields, or those initializers would run after registration and wipe
     * networkCallback.
     */
    init {
        startMonitoring()
    }

    private fun startMonitoring() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                registerNetworkCallback()
            }
            else -> {
                registerBroadcastReceiver()
            }
        }
    }

    /**
     * Returns false when there is no active network or its capabilities cannot be read. Otherwise
     * it reports only the INTERNET capability.
     */
    private fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    updateNetworkStatus(true)
                }

                override fun onLost(network: Network) {
                    updateNetworkStatus(false)
                }

                // This can report false while the network stays connected, for example if the
                // internet capability is dropped.
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    updateNetworkStatus(hasInternet)
                }
            }

            connectivityManager.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        }
    }

    @Suppress("DEPRECATION")
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent contents are ignored; each broadcast triggers a fresh query of the
                // active network.
                updateNetworkStatus(isNetworkAvailable())
            }
        }

        context.registerReceiver(connectivityReceiver, filter)
    }

    /**
     * System callbacks arrive outside the coroutine world, so emission is launched on the scope.
     * Once that scope is cancelled, further updates are dropped.
     */
    fun updateNetworkStatus(isAvailable: Boolean) {
        scope.launch {
            _networkStatus.emit(isAvailable)
        }
    }

    /**
     * Uses the same API-level split as startMonitoring, so it unregisters the same kind of
     * listener that was registered.
     */
    fun cleanup() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                networkCallback?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                    networkCallback = null
                }
            }
            else -> {
                connectivityReceiver?.let {
                    context.unregisterReceiver(it)
                    connectivityReceiver = null
                }
            }
        }
    }
}
