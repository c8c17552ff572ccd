/*
 * Shows a client's documents for the ENCOMENDAS or ORCAMENTOS action as a read-only list, reusing
 * the layout of the settlement screen. It sets the heading from the view model's current action
 * and hides the payment buttons and the owed-amount column. It then observes the view model's
 * document LiveData, so that each emission replaces the adapter's rows and recomputes the
 * displayed total. Tapping a row opens that document's details through
 * showDocumentDetailsAtPosition from ContaCorrenteSharedFragment.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ClientDocCCListAdapter
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.databinding.ContaCorrenteLiquidarFragmentBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.roundToStr

class ContaCorrenteEncOrcFragment : ContaCorrenteSharedFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached to the container here, because the fragment attaches the view
        // that onCreateView returns.
        val binding = ContaCorrenteLiquidarFragmentBinding.inflate(layoutInflater,container,false)
        // Configure UI-specific details for this fragment
        val string = when(viewModel.getCurrentAction()) {
            ContaCorrente.ContaCorrenteAction.ENCOMENDAS -> { getString(R.string.GerirEncomendas) }
            ContaCorrente.ContaCorrenteAction.ORCAMENTOS -> { getString(R.string.GerirOrcamentos) }
            else -> ""
        }
        // Any other action leaves the heading as an empty string.
        binding.docsALiquidar.text = string
        //editar esconder alguns elementos pois não é necessário
        binding.toolbarLiquidarP?.visibility = GONE
        // INVISIBLE, unlike GONE, keeps the space the view takes up, so the remaining columns keep
        // their positions.
        binding.hreportItemDeve?.visibility = INVISIBLE
        binding.hdividerDeve?.visibility = INVISIBLE
        binding.btnLiquidaTodos.visibility = INVISIBLE
        binding.btnLiquidaValor.visibility = GONE
        binding.dividerDeve.visibility = INVISIBLE
        binding.reportTotalDeve.visibility = INVISIBLE
        // Configure Adapter

        val adapter = ClientDocCCListAdapter(::showDocumentDetailsAtPosition)
        // Rows are passed to the adapter together with showDocumentDetailsAtPosition, the only
        // action this list offers.
        binding.recyclerDocs.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerDocs.adapter = adapter
        binding.recyclerDocs.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Observar a lista de documentos para atualizar o RecyclerView
        viewModel.loadDocuments().observe(viewLifecycleOwner) { portalDocumentos ->
            adapter.setDocs(portalDocumentos)
            // A null list shows 0.0. For example, totals of 10.5 and 4.5 give 15.0, which
            // roundToStr formats with Global's CASAS_DECIMAIS places.
            val totalAReceber = portalDocumentos?.sumOf { it.total } ?: 0.0
            binding.reportTotalValue.text = totalAReceber.roundToStr(Global.getInstance().CASAS_DECIMAIS)
        }

        return binding.root
    }

}
