/*
 * Sends a tapped payment type to the activity's view model as an OnPaymentTypeSelected action; the
 * grid item remembers one instance per activity.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import pt.dorririx.zsposmobile.models.PaymentType

internal class PaymentTypeSelectedHandler(
    private val pagamento: EscolhaPagamento
) : (PaymentType) -> Unit {

    override fun invoke(paymentType: PaymentType) {
        pagamento.viewModel.onAction(
            action = PaymentModeActions.OnPaymentTypeSelected(
                paymentType = paymentType
            )
        )
    }
}
