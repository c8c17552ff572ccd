/*
 * Connects to an external print service through Android service binding and forwards HTML print
 * jobs to it. bindToDirectPrintService resolves the action and category intent to one concrete
 * service and binds with auto-create. It reports the outcome through the OnDone callback: false at
 * once when no single service matches or the bind is refused, otherwise true or false later from
 * the connection callbacks. The binder received on connection is kept in mPrintService, which
 * print reads, so binding must have completed before print can reach the printer. print wraps the
 * job status events in a listener stub that maps them onto SolralioListener calls.
 */
package pt.dorririx.zsposmobile.integrations.solralio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import android.os.IBinder
import android.os.RemoteException

import com.solralio.peripherals.IDirectPrintListener
import com.solralio.peripherals.IDirectPrintService

import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Binds to the Solralio direct print service and sends HTML to it, passing the outcome to a
 * SolralioListener.
 */
class SolralioPrintService  {

    private val TAG = "SolralioPrintService"

    private var mPrintService: IDirectPrintService? = null

    /**
     * Kept only after a successful bind, so every later connection event (connect, disconnect,
     * binding died, null binding) reports to this same callback, possibly more than once.
     */
    private var callback: OnDone? = null
    fun bindToDirectPrintService(context: Context, callback: OnDone) {
        var wasBindable = false
        val intent = Intent("com.solralio.intent.action.DIRECT_PRINT")
        intent.addCategory("com.solralio.intent.category.DIRECT_PRINT")
        // Null when the intent resolves to zero services or to several; binding is then not
        // attempted and wasBindable stays false.
        val explicitIntent = createExplicitFromImplicitIntent(context, intent)
        if (explicitIntent != null) {
            wasBindable = context.bindService(
                explicitIntent,
                mServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        if (wasBindable) {
            this.callback = callback
        }else{
            // Called synchronously, before this method returns, and the callback is not stored, so
            // no connection events reach it.
            callback.done(false)
        }

        Logger.w(TAG, "bindToDirectPrintService: " + wasBindable)
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mPrintService = IDirectPrintService.Stub.asInterface(service)
            Logger.log(TAG, "onServiceConnected")
            callback?.let {
                it.done(true)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.log(TAG, "onServiceDisconnected")
            mPrintService = null
            callback?.let {
                it.done(false)
            }
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            callback?.let {
                it.done(false)
            }
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            callback?.let {
                it.done(false)
            }
        }
    }

    private fun createExplicitFromImplicitIntent(context: Context, implicitIntent: Intent): Intent? {
        val pm = context.packageManager
        val resolveInfo = pm.queryIntentServices(implicitIntent, 0)
        // Example: two installed packages that both answer the action give size 2, so null is
        // returned rather than one of them being chosen.
        if (resolveInfo.size != 1) {
            Logger.w(
                TAG, "createExplicitFromImplicitIntent: Could not find service for intent with action "
                        + implicitIntent.action + "."
            )
            return null
        }
        val serviceInfo: ResolveInfo = resolveInfo.get(0)
        val packageName = serviceInfo.serviceInfo.packageName
        val className = serviceInfo.serviceInfo.name
        val component = ComponentName(packageName, className)
        val explicitIntent = Intent(implicitIntent)
        explicitIntent.component = component
        return explicitIntent
    }

    fun print(html: String, listener: SolralioListener?){
        try {
            var data = object :IDirectPrintListener.Stub() {
                override fun started(printID: String?) {
                    Logger.log(TAG, "started: " + printID);
                }
                override fun block(printID: String?, errorMessage: String?) {
                    Logger.log(TAG, "block: " + printID+" : "+errorMessage);
                    // Both block and failed report error code 0 to the listener; block prefixes
                    // its message, and an absent message leaves only the prefix.
                    listener?.onTransactionFailed("Printer cannot continue. Check Printer. "+ if(errorMessage!=null) errorMessage else "",0);
                }

                override fun cancel(printID: String?) {
                    Logger.log(TAG, "cancel: " + printID);
                }

                override fun failed(printID: String?, errorMessage: String?, code: Int) {
                    Logger.log(TAG, "failed: " + printID+" : "+errorMessage);
                    // The service's own code argument is not forwarded; an absent message becomes
                    // "failed".
                    listener?.onTransactionFailed(if(errorMessage!=null) errorMessage else "failed",0);
                }

                override fun complete(printID: String?) {
                    Logger.log(TAG, "complete: " + printID);
                    listener?.onTransactionCompleted(null);
                }
            }
            // When mPrintService is null the call is skipped, and the listener receives no event
            // at all.
            mPrintService?.printString(data, html, null, 0)
        }catch (e:RemoteException){
            e.printStackTrace()
            // A RemoteException without a message is reported as "failed", with code 0.
            listener?.onTransactionFailed(e.message ?: "failed", 0)
        }
    }

}
