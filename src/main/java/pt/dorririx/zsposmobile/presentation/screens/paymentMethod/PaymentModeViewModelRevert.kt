/*
 * After a revert, clears the selected payment types, leaves payment mode and recomputes
 * valorPagar. A Recibo keeps its current amount; any other doc type reloads the current subconta
 * total from consumoRepo.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import pt.dorririx.zsposmobile.models.DocType

suspend fun PaymentModeViewModel.updateDataAfterRevert() {
    val valorPagar = if (getDataState().docType == DocType.Recibo) {
        getDataState().valorPagar
    } else {
        consumoRepo.getCurrentSubcontaTotal()
    }
    updateData {
        it.copy(
            selectedPaymentTypes = emptyList(),
            inPayment = false,
            valorPagar = valorPagar,
        )
    }
}
