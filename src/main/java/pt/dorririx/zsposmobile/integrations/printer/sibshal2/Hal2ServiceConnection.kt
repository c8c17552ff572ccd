/*
 * Holds the single app-wide connection to the HAL2 SmartPOS service. The system callbacks store
 * the binder proxy and flip isBound, which Hal2Util reads to decide whether unbinding is needed.
 */
package pt.dorririx.zsposmobile.integrations.printer.sibshal2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import kotlin.jvm.JvmStatic

import pt.sibs.android.hal2.SmartPOS
import pt.dorririx.zsposmobile.helpers.Logger

object Hal2ServiceConnection : ServiceConnection {
    var isBound = false
        private set

    /**
     * Volatile so a reader on another thread sees the proxy set in onServiceConnected.
     */
    @Volatile
    private var hal2Service: SmartPOS? = null

    val service get() = hal2Service

    @JvmStatic
    fun getServiceConnection(): Hal2ServiceConnection {
        return this
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        hal2Service = SmartPOS.Stub.asInterface(service)
        isBound = true
        Logger.w("Hal2ServiceConnection Connected ComponentName "+ name)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        isBound = false
        Logger.w("Hal2ServiceConnection Disconnected ComponentName "+ name)
    }
}
