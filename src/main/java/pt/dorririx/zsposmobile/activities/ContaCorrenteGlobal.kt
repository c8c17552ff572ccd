/*
 * Shows one client's current account summed across stores, with each store's subtotals and
 * documents and an overall total. The client comes in as an intent extra and its code is passed to
 * the view model. The activity then observes two streams from the view model: loading status,
 * which drives the loader and the print button, and UI data, which fills the list and the totals
 * line. Printing reads the stores the view model holds and asks whether to print totals only or
 * everything. Store, its inner Doc and UIData carry that data between the view model, the adapter
 * and the printer.
 */
package pt.dorririx.zsposmobile.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ContaGlobalAdapter
import pt.dorririx.zsposmobile.activities.viewmodel.CCGlobalVM
import pt.dorririx.zsposmobile.databinding.ActivityContaCorrenteGlobalBinding
import pt.dorririx.zsposmobile.integrations.printer.ContaCorrenteGlobalPrint
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.tools.asCurrency

class ContaCorrenteGlobal : LanguagePackActivity() {
    private val viewModel: CCGlobalVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra key is "client". If it is missing or null, the activity finishes before any
        // layout is set, and the return ends onCreate.
        val cliente = intent.getSerializableExtra("client") as Cliente? ?: run {
            finish()
            return
        }

        val b = DataBindingUtil.setContentView<ActivityContaCorrenteGlobalBinding>(this, R.layout.activity_conta_corrente_global)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        b.clienteNomeValue.text = cliente.nome
        b.clienteNIFValue.text = cliente.nif

        // The status is a pair: first shows the loader and disables printing while loading, and
        // second is the loader text.
        viewModel.getLoadingState().observe(this) { status ->
            b.loader.cardViewLoading.visibility = if (status.first) View.VISIBLE else View.GONE
            b.loader.tvLoadStatus.text = status.second
            b.btnPrint.isEnabled = !status.first
        }

        // Each emission builds a new adapter from uiData.stores and replaces the list's adapter.
        // The totals label puts total and totalDeve on two lines.
        viewModel.getUIData(cliente.codigo).observe(this) { uiData ->
            val contaGlobalAdapter = ContaGlobalAdapter(uiData.stores)
            b.ContaGlobalListView.setAdapter(contaGlobalAdapter)

            b.reportTotalDeve.text = getString(R.string.DocDetailTotal) + " " + uiData.total.asCurrency() + "\n" + getString(R.string.subtotaldeve) + " " + uiData.totalDeve.asCurrency()
        }

        b.btnCancel.setOnClickListener {
            finish()
        }

        b.btnPrint.setOnClickListener {
            // Printing uses the stores held by the view model at click time. An empty list makes
            // the click do nothing.
            val stores = viewModel.getStores()
            if (stores.isEmpty()) return@setOnClickListener

            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.PrintDocsTitle)
            builder.setMessage(R.string.PrintDocsMsg)
            // The positive button "apenasTotais" passes false as the last constructor argument and
            // the negative button "tudo" passes true. Both then call doPrint with the same
            // arguments.
            builder.setPositiveButton(R.string.apenasTotais) { _, _ ->
                val print = ContaCorrenteGlobalPrint(this, stores, cliente, false)
                print.doPrint(false, false, 1, true, false, null)
            }
            builder.setNegativeButton(R.string.tudo) { _, _ ->
                val print = ContaCorrenteGlobalPrint(this, stores, cliente, true)
                print.doPrint(false, false, 1, true, false, null)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    class Store {
        @JvmField var store: Int = 0
        @JvmField var subtotal: Double = 0.0
        @JvmField var subtotaldeve: Double = 0.0
        @JvmField var docs: MutableList<Doc> = ArrayList()

        /**
         * Because Doc is an inner class, each Doc must be created from a Store instance and keeps
         * a reference to it.
         */
        inner class Doc {
            @JvmField var doc: String? = null
            @JvmField var serie: String? = null
            @JvmField var data: String? = null
            @JvmField var datahora: String? = null
            @JvmField var numero: Int = 0
            @JvmField var total: Double = 0.0
            @JvmField var deve: Double = 0.0
        }
    }

    data class UIData(
        val stores: List<Store>,
        val totalDeve: Double,
        val total: Double
    )


    /**
     * Up navigation goes through back handling, so the toolbar arrow acts like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
