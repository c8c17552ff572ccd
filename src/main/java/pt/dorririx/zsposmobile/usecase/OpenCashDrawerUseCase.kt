/*
 * Opens the cash drawer for the current operator, showing a no-permission dialog instead when the
 * operator lacks the drawer permission. After that check, it shows a progress dialog on the main
 * thread and switches to the IO dispatcher. There it picks a drawer driver from the
 * "prefDrawerType" preference: "0" uses PosPrinter, "1" uses Cashbox and "2" uses SunmiV2SPrinter.
 * Errors are only printed, and the dialog is dismissed whether or not opening succeeds.
 */
package pt.dorririx.zsposmobile.usecase

import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity

import com.lanrolor.hcdpos.cashbox.Cashbox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.PosPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SunmiV2SPrinter
import pt.dorririx.zsposmobile.models.OperatorPermission

object OpenCashDrawerUseCase {

    @JvmStatic
    fun invoke(context: FragmentActivity, prefs: SharedPreferences) {

        // Check permissions
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ABRIR_GAVETA)) {
            UIToolkit.noPermissionDialog(context, OperatorPermission.ABRIR_GAVETA)
            // Returning here means no progress dialog is shown and no coroutine is launched.
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val dlg = UIToolkit.showProgressDialogCompat(context, R.string.please_wait, R.string.OpeningDrawer, true)

            withContext(Dispatchers.IO) {
                // A missing preference reads as "0". Any value other than "0", "1" or "2" matches
                // no branch, so nothing is opened and the dialog is simply dismissed.
                val drawerString = prefs.getString("prefDrawerType", "0")
                var printer: PosPrinter? = null
                try {
                    when (drawerString) {
                        "0" -> {
                            printer = PosPrinter(
                                context,
                                true,
                                false,
                                null
                            )
                            printer.openDrawer()
                        }
                        "1" -> {
                            Cashbox.doOpenCashBox()
                            Cashbox.doOpenCashBoxVol()
                        }
                        "2" -> {
                            // The Sunmi driver is used in the order initialize, openDrawer,
                            // endTransaction within this single block.
                            val sunmiPrinter = SunmiV2SPrinter(1)
                            sunmiPrinter.initialize()
                            sunmiPrinter.openDrawer()
                            sunmiPrinter.endTransaction()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Only the "0" branch assigns printer, so the port is closed only for that
                    // drawer type.
                    printer?.closePort()
                    // Sits in finally so the progress dialog is dismissed even when a driver
                    // throws.
                    dlg.dismiss()
                }
            }
        }
    }
}
