/*
 * Turns a document's sales into per-zone production print jobs tagged with a formatted order
 * number, then prints those jobs one after another. generateOrderNumberPrintJobs builds the jobs,
 * and printPedidoCentroProd takes its result and starts the chain at index zero. Each job starts
 * only from the completion callback of the previous one, so prints never overlap. A failed job
 * pauses the chain on a retry-or-skip dialog.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

object PrintUtils {

    @JvmStatic
    fun printPedidoCentroProd(context: FragmentActivity, originalContext: Context, doc: Documento, cliente: Cliente, store: Store, user: User, onpj: OrderNumberPrintJobs, onDone: OnDone) {
        // With no jobs the caller still gets a successful completion, so flows waiting on onDone
        // carry on.
        if (onpj.printJobs.isEmpty()) {
            onDone.done(true)
            return
        }
        // A missing timestamp becomes an empty string, and the employee name is looked up once and
        // shared by every job.
        printPedidoCentroProdIdx(0, context, originalContext, onpj.printJobs, store, user, cliente, doc.datahora ?: "", DbAdapterEmpregado.getNomeEmpregado(doc.emp), onpj.orderNumber, onDone)
    }

    @JvmStatic
    fun generateOrderNumberPrintJobs(context: FragmentActivity, doc: Documento): OrderNumberPrintJobs {
        val printJobs = DbAdapterProductionCenters.getPrintJobZonePreps(doc.vendas)
        // Returning before the counter call means a document with nothing to prepare does not use
        // up an order number.
        if (printJobs.isEmpty()) return OrderNumberPrintJobs("", emptyList())

        val orderNumber = DbAdapterProductionCenters.increaseAndGetOrderNumber()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Extract preferences
        val printStoreInOrder = preferences.getBoolean(
            context.getString(R.string.prefKeyPrintStoreInOrder),
            context.resources.getBoolean(R.bool.default_pref_print_store_in_order)
        )
        val orderNumberSeparator = preferences.getString(
            context.getString(R.string.prefKeyOrderNumberSeparator),
            context.getString(R.string.prefDefaultOrderNumberSeparator)
        ) ?: "/"
        // A stored value that is null or not an integer falls back to three digits.
        val padding = preferences.getString(
            context.getString(R.string.prefKeyOrderNumberDigits),
            context.resources.getInteger(R.integer.default_pref_order_number_digits).toString()
        )?.toIntOrNull() ?: 3

        // Generate formatted order number
        val finalOrderNumber = if (printStoreInOrder) {
            "${doc.loja}$orderNumberSeparator${orderNumber.toString().padStart(padding, '0')}"
        } else {
            // padStart only widens and never truncates: order 7 with padding 3 gives 007, while
            // 1234 stays 1234.
            orderNumber.toString().padStart(padding, '0')
        }

        return OrderNumberPrintJobs(finalOrderNumber, printJobs)
    }

    /**
     * Steps through the jobs by recursing from each print callback rather than looping, since
     * printing completes asynchronously; idx is the next job to print.
     */
    private fun printPedidoCentroProdIdx(idx: Int = 0, context: FragmentActivity, originalContext: Context, jobs: List<PrintJobZonePrep>, store: Store, user: User, cliente: Cliente?, dataHora: String, empName: String, orderNumber: String, onDone: OnDone) {
        // Also reached after skipped jobs, so done(true) does not mean every job printed.
        if (idx >= jobs.size) {
            onDone.done(true)
            return
        }

        ZonaPrepPrint(
            context, originalContext, jobs[idx].config, store, user, dataHora,
            empName, orderNumber, jobs[idx].vendas, jobs[idx].zoneName
        ).startPrint(
            context,
            true,
            false,
            false,
            true,
            false
        ) { _, success, _ ->
            if (success) {
                printPedidoCentroProdIdx(idx + 1, context, originalContext, jobs, store, user, cliente, dataHora, empName, orderNumber, onDone)
            } else {
                // Ask whether to retry the failed job (yes) or skip to the next one (no)
                UIToolkit.showDialog(
                    context, DialogType.ERROR, R.string.error,
                    R.string.print_order_error, R.string.yes, R.string.no,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        // Retrying reuses the same idx, so one job can be retried any number of
                        // times.
                        override fun onPositiveResponse() {
                            printPedidoCentroProdIdx(idx, context, originalContext, jobs, store, user, cliente, dataHora, empName, orderNumber, onDone)
                        }
                        // Skipping leaves that zone's job unprinted and continues with the next.
                        override fun onNegativeResponse() {
                            printPedidoCentroProdIdx(idx + 1, context, originalContext, jobs, store, user, cliente, dataHora, empName, orderNumber, onDone)
                        }
                    }
                )
            }
        }
    }

}
