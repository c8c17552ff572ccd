/*
 * Creates a NetworkConnectivityMonitor at construction, exposes its connectivity StateFlow, and
 * forwards cleanup so callers can release its system listener.
 */
package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class NetworkRepository(
    context: Context,
    scope: CoroutineScope
) {
    private val connectivityMonitor = NetworkConnectivityMonitor(context, scope)
    val networkStatusFlow: StateFlow<Boolean> = connectivityMonitor.networkStatus

    fun cleanup() {
        connectivityMonitor.cleanup()
    }
}
