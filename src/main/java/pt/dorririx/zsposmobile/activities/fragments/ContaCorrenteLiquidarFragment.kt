/*
 * Lets the user move a client's open documents from the main list into the list of documents to
 * settle, with both lists held in the shared view model. Tapping a GR document moves it at its
 * full total. Tapping any other document opens a number picker whose amount is clamped to that
 * document's deve. The value button spreads one amount over the main documents in order. The
 * settle-all button moves every document and switches the pager to page 1; it is also clicked
 * programmatically whenever the main list becomes empty. The heading, owed-amount views and
 * buttons depend on the current action, and both buttons are disabled while the view model is
 * loading.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ClientDocCCListAdapter
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog
import pt.dorririx.zsposmobile.databinding.ContaCorrenteLiquidarFragmentBinding
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.roundToStr

class ContaCorrenteLiquidarFragment : ContaCorrenteSharedFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = ContaCorrenteLiquidarFragmentBinding.inflate(layoutInflater,container,false)

        // Configure Adapter
        val adapter = ClientDocCCListAdapter(
            onSelection = { position ->
                if (viewModel.isLoading() ) return@ClientDocCCListAdapter
                val item = viewModel.getMainDocs().getOrNull(position)
                item?.let { documento ->
                    if (documento.docType == DocType.GR) {
                        // The isDocInArray guard keeps a document from being added to the settle
                        // list twice.
                        if (!DocumentFactory.isDocInArray(documento, viewModel.getDocsLiquidar())) {
                            // GR documents are settled at their full total without asking for an
                            // amount.
                            documento.vaiPagar = documento.total
                            viewModel.addDocALiquidar(documento)
                            viewModel.removeFromMainDocs(documento)
                            // Once the last document is moved, clicking btnLiquidaTodos switches
                            // the pager to page 1; its loop then has nothing left to move.
                            if (viewModel.getMainDocs().isEmpty()) binding.btnLiquidaTodos.performClick()
                        }
                    } else {
                        // The picker receives the document's deve and, as its last argument,
                        // whether the document is a NotaDeCredito.
                        val dialog = NumberPickerDialog(
                            context,
                            { value ->
                                val valor = when {
                                    // Zero is refused with a toast unless deve is itself zero; the
                                    // return leaves the callback without moving the document.
                                    value == 0.0 && documento.deve != 0.0 -> {Toast.makeText(activity, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show(); return@NumberPickerDialog}
                                    // The amount is kept between zero and deve. For example, with
                                    // deve 50, an entry of 80 becomes 50.
                                    documento.deve > 0 -> value.coerceIn(0.0, documento.deve)
                                    // With a negative deve of -20, an entry of -30 becomes -20 and
                                    // an entry of 10 becomes 0.
                                    documento.deve < 0 -> value.coerceIn(documento.deve, 0.0)
                                    else -> 0.0
                                }
                                // The check runs again when the dialog confirms, because the lists
                                // may have changed while it was open.
                                if (!DocumentFactory.isDocInArray(documento, viewModel.getDocsLiquidar())) {
                                    documento.vaiPagar = valor
                                    viewModel.addDocALiquidar(documento)
                                    viewModel.removeFromMainDocs(documento)
                                    if (viewModel.getMainDocs().isEmpty()) binding.btnLiquidaTodos.performClick()
                                }
                            },
                            documento.deve,
                            0,
                            Global.getInstance().moeda,
                            documento.docType == DocType.NotaDeCredito
                        )
                        dialog.setTitle(R.string.DocValorLiquidar)
                        dialog.show()
                    }
                }
            },
            onLongSelection = { position ->
                if (viewModel.isLoading()   ) return@ClientDocCCListAdapter
                showDocumentDetailsAtPosition(position)
            }
        )
        binding.recyclerDocs.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerDocs.adapter = adapter
        binding.recyclerDocs.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        binding.btnLiquidaValor.setOnClickListener {
            var valorMax =0.0
            // valorMax is the net of all deve values. For example, deve values of 30, 20 and -10
            // give 40.
            viewModel.getMainDocs().forEach{valorMax+=it.deve}
            val dialog = NumberPickerDialog(
                context,
                { value ->
                    if (value <= 0 || value > valorMax) {
                        // Amounts of zero or less, or above valorMax, are refused, and nothing is
                        // moved.
                        Toast.makeText(activity, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show(); return@NumberPickerDialog
                    }
                    // Removals are collected and applied after the loop, so the main list is not
                    // changed while it is being iterated.
                    val documentosRemover = mutableListOf<Documento>()
                    var valorParcial = value
                    loop@ for (documento  in viewModel.getMainDocs()) {
                        val valorDoc = when {
                            // Documents are filled in list order. For example, an amount of 45
                            // over deve values of 30 and 20 gives the first document 30, leaving
                            // 15, and the second 15.
                            documento.deve > 0 -> valorParcial.coerceIn(0.0, documento.deve)
                            // While the remainder is positive, a document with a negative deve
                            // clamps to 0 and is skipped.
                            documento.deve < 0 -> valorParcial.coerceIn(documento.deve, 0.0)
                            else -> 0.0
                        }
                        // Only non-zero amounts on documents not already queued reduce the
                        // remainder.
                        if ( valorDoc!=0.0 && !DocumentFactory.isDocInArray(documento, viewModel.getDocsLiquidar())) {
                            valorParcial -= valorDoc
                            documento.vaiPagar = valorDoc
                            viewModel.addDocALiquidar(documento)
                            documentosRemover.add(documento)
                        }
                        // Iteration stops once the remainder reaches zero, so later documents stay
                        // in the main list.
                        if (valorParcial <= 0) break@loop
                    }
                    // Remover documentos processados da lista original após iterar
                    documentosRemover.forEach { viewModel.removeFromMainDocs(it) }
                    if (viewModel.getMainDocs().isEmpty()) binding.btnLiquidaTodos.performClick()
                },
                valorMax,
                0,
                Global.getInstance().moeda,
                false
            )
            dialog.setTitle(R.string.DocValorLiquidar)
            dialog.show()

        }

        binding.btnLiquidaTodos.setOnClickListener {
            viewModel.setViewPagerPosition(1)
            viewModel.getMainDocs().forEach { documento ->
                when (documento.docType) {
                    // Credit invoices and credit notes settle their outstanding deve; every other
                    // type settles its full total.
                    DocType.FaturaACredito, DocType.NotaDeCredito -> { documento.vaiPagar = documento.deve}
                    else -> { documento.vaiPagar = documento.total }
                }
                // Documents already queued keep their entry, but their vaiPagar is still
                // overwritten above.
                if (!DocumentFactory.isDocInArray(documento, viewModel.getDocsLiquidar())) {viewModel.addDocALiquidar(documento)}
            }
            // Remove todos os documentos da primeira lista diretamente
            viewModel.removeAllMainDocs()
        }
        /* Editar elementos da view de acordo com a ação */
        val string: String
        val visibility: Int
        // FATURAS shows the owed-amount views and GUIAS hides them; any other action gets an empty
        // heading.
        when(viewModel.getCurrentAction()) {
            ContaCorrente.ContaCorrenteAction.FATURAS -> { string = getString(R.string.DocsLiquidar) ; visibility = VISIBLE}
            ContaCorrente.ContaCorrenteAction.GUIAS -> {string = getString(R.string.GuiasPorFacturar); visibility = INVISIBLE }
            else -> {string = ""; visibility = VISIBLE; binding.btnLiquidaValor.visibility= GONE }
        }
        binding.docsALiquidar.text = string
        // The value button follows the owed-amount visibility only for FATURAS and GUIAS and is
        // GONE for any other action.
        binding.btnLiquidaValor.visibility = when (viewModel.getCurrentAction()) {
            ContaCorrente.ContaCorrenteAction.FATURAS, ContaCorrente.ContaCorrenteAction.GUIAS -> visibility
            else -> GONE
        }
        binding.hreportItemDeve?.visibility = visibility
        binding.hdividerDeve?.visibility = visibility
        binding.dividerDeve.visibility = visibility
        binding.reportTotalDeve.visibility = visibility

        // Observar a lista de documentos para atualizar o RecyclerView
        viewModel.loadDocuments().observe(viewLifecycleOwner) { portalDocumentos ->
            adapter.setDocs(portalDocumentos)
            // Both sums cover the current main list. For example, totals 100 and 50 with deve 40
            // and 50 show 150 and 90.
            val totalAReceber = portalDocumentos.sumOf { it.total }
            val totalADeve = portalDocumentos.sumOf { it.deve }
            binding.reportTotalValue.text = totalAReceber.roundToStr(Global.getInstance().CASAS_DECIMAIS)
            binding.reportTotalDeve.text = totalADeve.roundToStr(Global.getInstance().CASAS_DECIMAIS)
        }
        // Only the first component of the loading state is read; the second is ignored.
        viewModel.getLoadingState().observe(viewLifecycleOwner ) { (loading, _) ->
            binding.btnLiquidaTodos.isEnabled = !loading
            binding.btnLiquidaValor.isEnabled = !loading
        }

        return binding.root
    }

}
