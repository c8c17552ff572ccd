/*
 * Holds a screen's state as exactly one of three cases: loading, an error carrying a message, or
 * success carrying the loaded data.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa
import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

/**
 * Because the interface is sealed, a when over these states can be exhaustive without an else
 * branch.
 */
sealed interface ConsultaSessaoUIState {
    data object Loading : ConsultaSessaoUIState

    data class Error(
        val message: String
    ) : ConsultaSessaoUIState

    /**
     * Holds values as passed in: docs pairs each DocType with an amount, docCounts maps types to
     * counts, and hasOtherPayments is stored as given rather than derived from the payment lists.
     */
    data class Success(
        val dto: CaixaDTO,
        val docs: List<Pair<DocType, Double>>,
        val docCounts: Map<DocType, Int>,
        val ivasCaixa: List<IvasCaixa>,
        val familiasCaixa: List<FamSubFamCaixa>,
        val produtosCaixa: List<ProdutosCaixa>,
        val saidasCaixa: List<SaidasCaixa>,
        val totalIn: Double,
        val totalOut: Double,
        val defaultPaymentEntries: List<Pair<PaymentMode, Double>>,
        val customPaymentEntries: List<PaymentType>,
        val hasOtherPayments: Boolean
    ) : ConsultaSessaoUIState
}
