/*
 * Drives a Sunmi LCD through PrinterSdk: a printer handle is fetched asynchronously and cached in
 * selectPrinter, which writePrice and clearLCD use for every display call. initLCD and writePrice
 * run in the activity's lifecycle scope, and each cancels its own previous job. writePrice
 * initializes lazily when no handle is cached. deinitLCD clears the screen, destroys the SDK
 * instance and drops the handle, so a later write initializes again.
 */
package pt.dorririx.zsposmobile.integrations.display.sunmi

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.sunmi.printerx.PrinterSdk
import com.sunmi.printerx.enums.Command
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.helpers.Logger

object SunmiD3MiniLCD {
    /**
     * Null until onDefPrinter delivers a printer; every lcdApi call goes through ?. and is skipped
     * while this is null.
     */
    private var selectPrinter: PrinterSdk.Printer? = null
    private var initJob: Job? = null
    private var job: Job? = null

    fun writePrice(context: FragmentActivity, text: String) {
        // Only the newest price request keeps running; an earlier one still suspended in
        // initialization is cancelled.
        job?.cancel()
        job = context.lifecycleScope.launch {
            if(selectPrinter == null) {
                Logger.w("Sunmi service not initialized!")
                initLCDInternal(context)
            }

            // Clears before every write; if initialization failed and the handle is still null,
            // both clearing and showing do nothing.
            clearLCD()
            try {
                // Keep only digits and separators, using '.' as the decimal separator
                var price = "[^0-9.,]".toRegex().replace(text, "")
                // Example: "EUR 1,50" becomes "1,50" and then "1.50"; text with no digits or
                // separators falls back to "0.0".
                price = price.replace(",", ".")
                if (price.isNotEmpty()) {
                    selectPrinter?.lcdApi()?.showDigital(price)
                } else {
                    selectPrinter?.lcdApi()?.showDigital("0.0")
                }
            }  catch (e: Exception) {
                Logger.w(e)
            } catch (e: Error) {
                Logger.w(e)
            }
        }
    }

    fun clearLCD() {
        try {
            val api = selectPrinter?.lcdApi()
            api?.config(Command.INIT)
            api?.config(Command.CLEAR)
        }  catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    fun initLCD(context: FragmentActivity) {
        initJob?.cancel()
        initJob = context.lifecycleScope.launch {
            initLCDInternal(context)
        }
    }

    private suspend fun initLCDInternal(context: FragmentActivity) {
        try {
            // Suspend until the SDK reports the default printer
            selectPrinter = suspendCancellableCoroutine<PrinterSdk.Printer> {cont ->
                PrinterSdk.getInstance().getPrinter(context, object: PrinterSdk.PrinterListen {
                    override fun onDefPrinter(printer: PrinterSdk.Printer) {
                        cont.resume(printer)
                    }

                    override fun onPrinters(printers: List<PrinterSdk.Printer>) {
                        printers.forEach {p ->
                            Logger.w("onPrinters: $p")
                        }
                    }
                })
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(context,"Sunmi service initiated!", Toast.LENGTH_SHORT).show()
            }
        }  catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context,"Sunmi service not found!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Error) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context,"Sunmi service not found!", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun deinitLCD() {
        try {
            clearLCD()
            PrinterSdk.getInstance().destroy()
        }  catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
        // Reset even when teardown threw, so the next writePrice runs initialization again.
        selectPrinter = null
    }
}
