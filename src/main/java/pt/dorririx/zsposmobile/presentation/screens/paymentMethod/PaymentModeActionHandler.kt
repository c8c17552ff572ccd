/*
 * Dispatches each PaymentModeActions value to the matching PaymentModeViewModel handler, as a
 * suspend extension so that suspending handlers run in the caller's coroutine. Most branches
 * forward the action itself or one of its fields. One branch chains two calls, and only ExitScreen
 * uses the passed scope, to emit FinishScreen.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import kotlinx.coroutines.CoroutineScope
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.PaymentModeActions.*
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.PaymentModeEvents.FinishScreen

/**
 * The scope parameter is read only by the ExitScreen branch; every other branch calls a member of
 * the view model.
 */
suspend fun PaymentModeViewModel.handleAction(scope: CoroutineScope, action: PaymentModeActions) {
    when (action) {
        is OnCreateScreen -> handleStartScreen(action)
        // Branches without is match one instance by equality rather than by type.
        OnOptionsBackPressed -> onOptionsBackPressed()
        is OnPaymentTypeSelected -> handlePaymentModeClick(action)
        is OnOBSUpdated -> handleOBS(action)
        is OnActivityResult -> handleActivityResult(action)
        is OnPayMyPOSResult -> handleMyPOSResult(action)
        is OnIngenicoResult -> handleIngenicoResult(action)
        is OnMBWayResult -> handleMBWayResult(action)
        is OnMeoWalletResult -> handleMeoWalletResult(action)
        is OnmPesaResult -> onmPesaResult(action)
        is OnNumberPickerUpdated -> onNumberPickerUpdated(action)
        OnClickContaCerta -> onClickContaCerta()
        OnConfirmTroco -> onConfirmTroco()
        OnClickCancelTroco -> onCancelTroco()
        is mPosPaymentCompleted -> mPosPaymentCompleted(action)
        is OnFreebeeResult -> processFreebeeResult(action)
        is OnShouldRequestClientYes -> startClientActivity(action.bundle)
        is OnShouldRequestClientNo -> onNoClientRequested(action)
        is OnClientEmailRetrieved -> handleClientEmailRetrieved(action)
        is OnClientSelected -> handleSelectClientCode(action.intent, action.clientCode)
        is OnFreebeeDialogOK -> onFreebeeDialogOK(action)
        is ZicketTopupResult -> handleZicketTopupResult(action)
        is OnZicketPaymentResponse -> processZicketPaymentResult(action)

        NoZicketBalancePayRemaining -> noZicketBalancePayRemaining()
        StartNextPagamentoDesdobrado -> startNextPagamentoDesdobrado()

        // reverterConsumoInicial is called before stopPayment, in that fixed order, within the
        // same suspending call.
        PaymentModeActions.RevertAndStop -> {
            reverterConsumoInicial()
            stopPayment()
        }

        PaymentModeActions.RetryOrFinish  -> retryOrFinish()
        PaymentModeActions.ConfirmZicketPayment -> confirmZicketPayment()
        is ShowTroco -> showTroco(action.totalComSaldo)

        // sendEvent is invoked on the caller-supplied scope, so FinishScreen is emitted through
        // that CoroutineScope rather than through a view-model scope.
        PaymentModeActions.ExitScreen -> scope.sendEvent(FinishScreen)
    }
}
