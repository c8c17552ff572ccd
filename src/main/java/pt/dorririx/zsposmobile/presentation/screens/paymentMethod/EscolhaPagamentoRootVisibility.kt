package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

/**
 * Copies the UI state's root visibility onto the activity's binding root.
 */
private suspend fun updateRootVisibility(
    pagamento: EscolhaPagamento,
    state: EscolhaPagamentoUIState
) {
    pagamento.binding.root.visibility = state.rootVisibility
}

/**
 * Applies each UI state the activity collects from the view model to its views.
 */
internal class EscolhaPagamentoUiCollector(
    private val pagamento: EscolhaPagamento
) : suspend (EscolhaPagamentoUIState) -> Unit {

    override suspend fun invoke(state: EscolhaPagamentoUIState) {
        updateRootVisibility(pagamento, state)
    }
}
