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
