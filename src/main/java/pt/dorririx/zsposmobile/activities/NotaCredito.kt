/*
 * Lets the user pick lines of a sale across a two-page pager and issues a credit note for the
 * lines in vendasLiquidar. Both pages get this activity as their main and share its public fields.
 * setButtonsEnabled ties the issue button to vendasLiquidar, and updateTotals writes the two
 * totals into the pages' layouts. The issue path asks for confirmation, checks the cash session
 * and builds the note from doc and vendasLiquidar. It saves and prints only in the callback of
 * sendATDocument, on the UI thread.
 */
package pt.dorririx.zsposmobile.activities

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.NotaCreditoListAdapter
import pt.dorririx.zsposmobile.activities.contacorrente.CCGlobalVM
import pt.dorririx.zsposmobile.activities.fragments.NotaCreditoPagarFragment
import pt.dorririx.zsposmobile.activities.fragments.NotaCreditoSelectItemsFragment
import pt.dorririx.zsposmobile.databinding.ActivityNotaCreditoBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.roundToStr
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Credit note for a sale (the "document" extra). Page 1 lists the sale's lines to choose from
 * (NotaCreditoSelectItemsFragment), page 2 the lines chosen (NotaCreditoPagarFragment); both work
 * on the fields below. Issuing builds the credit note for the chosen lines, communicates it, saves
 * it, returns the items to stock and prints it.
 */
@AndroidEntryPoint
class NotaCredito : Hilt_NotaCredito() {

    private lateinit var binding: ActivityNotaCreditoBinding
    private val accountViewModel: CCGlobalVM by viewModels()
    /**
     * The intent's sale; fresh() looks it up by doc, serie and numero and falls back to copies of
     * it.
     */
    private lateinit var original: Documento

    /** The sale as stored; tempdoc is the working copy whose lines the select page takes away. */
    @JvmField var doc: Documento? = null
    @JvmField var tempdoc: Documento? = null
    /**
     * Lines chosen for the note: the issue button is enabled only while this list has lines, and
     * getNCFromDoc builds the note from it.
     */
    @JvmField var vendasLiquidar: ArrayList<Documento.Venda> = ArrayList()
    @JvmField var adapterVendasSelect: NotaCreditoListAdapter? = null
    @JvmField var adapterVendasPagar: NotaCreditoListAdapter? = null
    @JvmField var listaVendasSelect: ListView? = null
    @JvmField var listaVendasPagar: ListView? = null
    @JvmField var mViewPager: ViewPager2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotaCreditoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        val extra = intent.getSerializableExtra("document") as? Documento
        // Without a Documento extra there is nothing to credit, so the screen closes before wiring
        // any view.
        if (extra == null) {
            finish()
            return
        }
        original = extra
        reloadDoc()

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.docNumValue.text = "${extra.doc} ${extra.serie}/${extra.numero}"
        binding.progressBar.visibility = View.GONE
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnEmitir.setOnClickListener { askIssue() }

        mViewPager = binding.pager
        binding.pager.offscreenPageLimit = 1
        // Position 0 is the select page and 1 the chosen-lines page; each fragment this adapter
        // creates gets this activity as main.
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) NotaCreditoSelectItemsFragment().also { it.main = this@NotaCredito }
                else NotaCreditoPagarFragment().also { it.main = this@NotaCredito }
        }
        // vendasLiquidar is still empty here, so the issue button starts disabled.
        setButtonsEnabled()
    }

    /** Reads the sale again, as the stored copy and as a fresh working copy. */
    fun reloadDoc() {
        // Each field gets its own fresh() call instead of sharing one result.
        doc = fresh()
        tempdoc = fresh()
    }

    private fun fresh(): Documento {
        val stored = DbAdapterDocumentos.getDocument(original.doc, original.serie, original.numero)
        // A stored sale with no lines counts as missing, and the intent's copy is used instead.
        if (stored != null && stored.vendas.isNotEmpty()) return stored
        // A deep copy, so the pages' changes never reach the original.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(original) } }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as Documento }
    }

    fun setButtonsEnabled() {
        binding.btnEmitir.isEnabled = vendasLiquidar.isNotEmpty()
    }

    /** Refreshes the totals shown on both pages. */
    fun updateTotals() {
        val decimals = Global.getInstance().CASAS_DECIMAIS
        // Sums first and rounds once to CASAS_DECIMAIS; a list page not yet bound counts as 0.0.
        val toSelect = adapterVendasSelect?.vendas?.sumOf { it.total } ?: 0.0
        val chosen = vendasLiquidar.sumOf { it.total }
        // Labels are found through the lists' root views, so nothing is written until the pages
        // have set listaVendasSelect and listaVendasPagar.
        listaVendasSelect?.rootView?.findViewById<TextView>(R.id.reportTotalValue)?.text = toSelect.round(decimals).roundToStr(2)
        listaVendasPagar?.rootView?.findViewById<TextView>(R.id.reportTotalVaiPagar)?.text = chosen.round(decimals).roundToStr(2)
    }

    private fun askIssue() {
        UIToolkit.showDialog(this, DialogType.QUESTION, R.string.NotaCreditoN, R.string.confirm, R.string.yes, R.string.no) {
            issue()
        }
    }

    private fun issue() {
        val sale = doc ?: return
        val store = DbAdapterStore.getStore() ?: return
        val user = DbAdapterSessao.getUserInSession()
        // Any testeVenda result other than 4 stops here with a toast and leaves the button and
        // progress bar untouched.
        if (GlobalCaixa.testeVenda(store) != 4) {
            Toast.makeText(this, R.string.session_not_open, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabled before sending so a second tap cannot issue a second note; the callback never
        // enables it again.
        binding.btnEmitir.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        val client = DbAdapterClientes.getClienteFromCodigo(sale.cliente)
        // Without a session user, the employee number passed is 0.
        val nc = DocumentFactory.getNCFromDoc(this, sale, vendasLiquidar, null, false, user?.empregado ?: 0, store)
        Global.sendDocToSaphetyIfNeeded(nc, client, this, store)
        // The insert, stock update and print wait for this callback, whose argument is ignored,
        // and are posted to the UI thread.
        DocumentFactory.sendATDocument(nc, this, accountViewModel.docsRepo, store) { _ ->
            runOnUiThread {
                DbAdapterDocumentos.insertDocumento(nc)
                DbAdapterStocks.updateStocksFromVendas(nc.vendas, user, store)
                binding.progressBar.visibility = View.GONE
                // Set before printing, so the caller gets RESULT_OK even if the print step itself
                // closes the screen.
                setResult(RESULT_OK)
                // Printing needs the session user; without one, the screen closes straight after
                // saving.
                if (user != null) {
                    nc.print(this, this, cliente = client, store = store, user = user) { _, _, _ -> finish() }
                } else {
                    finish()
                }
            }
        }
    }
}
