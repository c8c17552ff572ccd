/*
 * Shows the documents picked for settlement in the activity-scoped ContaCorrenteViewModel and lets
 * the user hand them back to the main list. The header text and whether the "deve" column is
 * visible depend on the view model's currentAction. Each emission of docsLiquidarLiveData
 * refreshes the adapter and recomputes both totals. Tapping a row returns that document to
 * mainDocs, and the clear button resets the pager, empties the list and reloads documents.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ClientDocCCListAdapter
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel
import pt.dorririx.zsposmobile.databinding.ContaCorrentePagarFragmentBinding
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.roundToStr

class ContaCorrentePagarFragment : Fragment() {

    private val viewModel: ContaCorrenteViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        val binding = ContaCorrentePagarFragmentBinding.inflate(
            layoutInflater,
            container,
            false
        )
        var docsAPagar = ""
        // 0 is View.VISIBLE, so for any action other than GUIAS the column stays shown, and the
        // header text stays empty unless the action is FATURAS.
        var docsAPagarVisible = 0
        when (viewModel.currentAction) {
            ContaCorrente.ContaCorrenteAction.FATURAS -> {
                docsAPagar = getString(R.string.DocsaPagar)
                docsAPagarVisible = 0
            }
            ContaCorrente.ContaCorrenteAction.GUIAS -> {
                docsAPagar = getString(R.string.GuiasAFacturar)
                docsAPagarVisible = 4 //invisible
            }
            else -> {}
        }

        // These views are nullable in the binding, so they may be missing from some layout
        // variants; the safe calls skip them there.
        binding.hreportItemDeve?.visibility = docsAPagarVisible
        binding.hdividerNum?.visibility = docsAPagarVisible
        binding.dividerNum.visibility = docsAPagarVisible
        binding.reportTotalDeve.visibility = docsAPagarVisible

        binding.docsAPagar.text = docsAPagar

        // The first element of the pair is treated as the loading flag, so clearing is blocked
        // while a load runs.
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            binding.btnClearAll.isEnabled = !state.first
        }

        // The pager goes back to page 0 before the list is cleared and documents are reloaded.
        binding.btnClearAll.setOnClickListener {
            viewModel.setViewPagerPosition(0)
            viewModel.clearDocsLiquidar()
            viewModel.loadDocuments()
        }

        // Tapping a document to settle moves it back to the main documents
        val adapter = ClientDocCCListAdapter(onSelection = { position ->
            if (viewModel.isLoading()) return@ClientDocCCListAdapter
            val item = viewModel.docsLiquidar.getOrNull(position) ?: return@ClientDocCCListAdapter
            if (!DocumentFactory.isDocInArray(item, viewModel.mainDocs)) {
                // The amount to pay is reset so a returned document carries no earlier payment
                // value.
                item.vaiPagar = 0.0
                viewModel.addDocToMainDocs(item)
                viewModel.removeDocALiquidar(item)
            }

        }, isPayment=true)
        binding.recyclerDocs.adapter = adapter
        binding.recyclerDocs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerDocs.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // The list is emptied each time the view is created, so a recreated view never starts with
        // old selections.
        viewModel.clearDocsLiquidar()
        viewModel.docsLiquidarLiveData.observe(viewLifecycleOwner) { docs ->
            adapter.setDocs(docs)

            // With deve 10.0 and 5.5 and vaiPagar 10.0 and 0.0, the totals are 15.5 and 10.0,
            // rounded to CASAS_DECIMAIS decimal places.
            var totalDeve = 0.0
            var totalVaiPagar = 0.0
            for (docto in docs) {
                totalDeve += docto.deve
                totalVaiPagar += docto.vaiPagar
            }

            binding.reportTotalDeve.text = totalDeve.roundToStr(Global.getInstance().CASAS_DECIMAIS)
            binding.reportTotalVaiPagar.text = totalVaiPagar.roundToStr(Global.getInstance().CASAS_DECIMAIS)
        }
        return binding.root
    }


}
