/*
 * Copies the sale lines of a confirmed document into new consumptions, then reloads the
 * consumption adapter and sends SetDefaultDocAsGT. Each line's hideqtd sets its role: negative
 * marks a main line, zero a standalone line, and positive lines are added only as complements of
 * the main line with the negated value.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.ProdutoComplementar
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnConfirmDuplicateDocument
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportEvents
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty

internal suspend fun onConfirmDuplicateDocument(
    action: OnConfirmDuplicateDocument,
    model: DocumentReportViewModel
) {
    // precoPv is true when PRECO_PRODUTOS reads "0", the default passed here; the same flag goes
    // to every toConsumo call.
    val precoPv = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0") == "0"

    action.document.vendas.forEach { venda ->
        if (venda.hideqtd < 0) {
            // For a main line with hideqtd -3, every line with hideqtd 3 ends up in this list;
            // with no match it stays empty.
            val complementares = arrayListOf<ProdutoComplementar>()
            // Lines whose hideqtd is the negated value of this line become its complements
            val vendasComOpcionais = action.document.vendas.filter { it.hideqtd == -venda.hideqtd }
            if (vendasComOpcionais.isNotNullNotEmpty()) {
                vendasComOpcionais.forEach { vendaComOpcional ->
                    complementares.add(vendaComOpcional.toProdutoComplementar())
                }
            }

            val newConsumo = venda.toConsumo(precoPv).apply {
                this.complementares = complementares
            }
            model.consumptionRepository.insertConsumption(newConsumo, 0, false)
        }

        // Positive hideqtd lines match neither branch, so they are inserted only through their
        // main line's complement list.
        if (venda.hideqtd == 0) {
            val newConsumo = venda.toConsumo(precoPv)
            model.consumptionRepository.insertConsumption(newConsumo, 0, false)
        }
    }

    // The reload runs once, after every insert has finished.
    Global.reloadConsumoAdapter()

    with(model) { viewModelScope.sendEvent(DocumentReportEvents.SetDefaultDocAsGT) }
}
