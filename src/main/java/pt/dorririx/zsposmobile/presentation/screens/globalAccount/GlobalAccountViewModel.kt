package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType

class GlobalAccountViewModel: ViewModel() {

    fun onAction(action: GlobalAccountActions) {
        // Each action runs in its own coroutine on viewModelScope, so handlers may suspend and are
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            when (action) {
                is GlobalAccountActions.ClickHeader -> handleClickHeader(action)
                is GlobalAccountActions.ClickToPay -> handleClickPaySingleItem(action)
                is GlobalAccountActions.ClickPrint -> handleClickPrint()
                is GlobalAccountActions.OnPaymentResult -> handlePaymentResult(action)
                is GlobalAccountActions.SetupScreen -> setUp(action.customer)
                GlobalAccountActions.DismissDialogs -> {
                    updateState { copy(dialog = null) }
                }
                is GlobalAccountActions.ConfirmPrint -> handlePrint(action.printAll)
                is GlobalAccountActions.CommunicateSerieForATCUD -> communicateSerieForATCUD(action.serie, action.docType)
                is GlobalAccountActions.Refund -> refund(action.refPagamento, action.total)
                GlobalAccountActions.OnBackPressed -> {
                    // Back from the selected list returns to selection instead of closing the
                    // screen.
                    if (uiState.value.selectedScreen == SelectedScreen.SELECTED) {
                        updateState { copy(selectedScreen = SelectedScreen.SELECTION) }
                    } else {
                        sendEvent(viewModelScope, GlobalAccountEvents.FinishScreen)
                    }
                }
                is GlobalAccountActions.PageChanged -> {
                    // Keeps selectedScreen in step with the pager page the user swiped to.
                    updateState { copy(selectedScreen = SelectedScreen.fromPageIndex(action.page)) }
                }
                is GlobalAccountActions.OnClickLiquidar ->{
                    // liquidateNow pays at once. Otherwise the first press on SELECTION only opens
                    // SELECTED, and a press there pays.
                    if (action.liquidateNow) {
                        handleClickPayMultipleItems()
                    } else {
                        when (uiState.value.selectedScreen) {
                            SelectedScreen.SELECTION -> updateState { copy(selectedScreen = SelectedScreen.SELECTED) }
                            SelectedScreen.SELECTED -> handleClickPayMultipleItems()
                        }
                    }
                }
                is GlobalAccountActions.ClickSelectDocFromList ->{
                    updateState {
                        val selectedDocId = action.docModel.identification

                        // Only a Success screen has documents to mark. Other states are kept as
                        // they are, but the selection set below is still updated.
                        val updatedScreenType = when (val current = screenType) {
                            is GlobalAccountUIState.ScreenType.Success -> {
                                val newItems = current.items.map { store ->
                                    store.copy(
                                        documents = store.documents.map { doc ->
                                            if (doc.identification == selectedDocId) {
                                                doc.copy(isSelected = true)
                                            } else {
                                                doc
                                            }
                                        }
                                    )
                                }
                                current.copy(items = newItems)
                            }
                            else -> current
                        }

                        // A set, so selecting the same document twice adds it once. totalDeve is
                        // summed again from the whole set, e.g. deve 10 and 5 give 15.
                        val newList = this.selectedDocumentModels.toMutableSet().apply {
                            add(action.docModel)
                        }

                        copy(
                            screenType = updatedScreenType,
                            selectedDocumentModels = newList,
                            totalDeve = newList.sumOf { it.deve },
                            hasSelection = newList.isNotEmpty()
                        )
                    }
                }
                is GlobalAccountActions.ClickUnselectDocFromSelected -> {
                    updateState {
                        val selectedDocId = action.docModel.identification

                        val updatedScreenType = when (val current = screenType) {
                            is GlobalAccountUIState.ScreenType.Success -> {
                                val newItems = current.items.map { store ->
                                    store.copy(
                                        documents = store.documents.map { doc ->
                                            if (doc.identification == selectedDocId) {
                                                doc.copy(isSelected = false)
                                            } else {
                                                doc
                                            }
                                        }
                                    )
                                }
                                current.copy(items = newItems)
                            }
                            else -> current
                        }

                        // Removing a document not in the set leaves the set and the total
                        // unchanged. hasSelection turns false when the last one goes.
                        val newList = this.selectedDocumentModels.toMutableSet().apply {
                            remove(action.docModel)
                        }

                        copy(
                            screenType = updatedScreenType,
                            selectedDocumentModels = newList,
                            totalDeve = newList.sumOf { it.deve },
                            hasSelection = newList.isNotEmpty()
                        )
                    }
                }
                is GlobalAccountActions.OnRefundResult -> updateState {
                    // Success and failure share one dialog shape. Dismissing it sends
                    // DismissDialogs, which clears the dialog.
                    copy(dialog = DialogDTO(
                            type = if (action.success) DialogType.SUCCESS else DialogType.ERROR,
                            title = MessageResource.ResourceString(if (action.success) R.string.success else R.string.error),
                            message = MessageResource.ResourceString(if (action.success) R.string.refund_ok else R.string.refund_error),
                            onDismiss = GlobalAccountActions.DismissDialogs,
                        )
                    )
                }
            }
        }
    }

}
