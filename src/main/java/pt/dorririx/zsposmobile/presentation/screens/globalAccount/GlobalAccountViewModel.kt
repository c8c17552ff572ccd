/*
 * Holds the state and logic for a screen that lists a customer's open documents grouped by store,
 * lets the user select and pay some of them, and prints either the account or the receipts that
 * result. The view sends GlobalAccountActions to onAction, and state is kept in SavedStateHandle
 * under STATE_KEY and exposed as uiState. One-shot GlobalAccountEvents go out through the
 * delegated EventFlow: finish, navigation to payment, card refund and printing. A payment runs in
 * this order: validateBeforePayment, then payTheDocs sends NavigateToPayment, the payment result
 * comes back as OnPaymentResult, handlePaymentResult asks the server for receipts, and
 * processReceipts stores them with their ATCUD and reloads through setUp. Selection is held as
 * DocumentModels and mapped back to the Documento list from the last setUp by comparing
 * getIdentification strings.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.Resources
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.atseries.model.response.InfoSerie
import pt.dorririx.zsposmobile.api.model.SeriesException
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.GlobalAccountRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zapi.sync.isError
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.NoNetworkException
import pt.dorririx.zsposmobile.data.repository.user.UserRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.domain.usecase.GetCardPaymentMethodsUseCase
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.CardPaymentMethodsWithRefund
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.presentation.util.extensions.toCents
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.asCurrency
import pt.dorririx.zsposmobile.zapi.model.receipts.DocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptItemDTO
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptItemNotProcessedDTO
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequestData
import pt.dorririx.zsposmobile.zapi.model.receipts.toDocumentRequest

/**
 * Hilt injects the constructor dependencies. The class also calls static helpers directly, namely
 * DbAdapterStore, DbAdapterSessao, DbAdapterDocumentos, DbAdapterATCUD, GlobalCaixa and Global, so
 * those are hidden inputs to validation, payment and setup.
 */
@HiltViewModel
class GlobalAccountViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,

    private val resources: Resources,
    private val documentsRepository: SeriesDocumentaisRepository,
    private val docsRepo: DocumentsRepositoryInterface,
    private val userRepository: UserRepository,
    private val globalAccountRepository: GlobalAccountRepositoryInterface,
    private val getCardPaymentMethod: GetCardPaymentMethodsUseCase,
    private val sync: Synchronizer,
    private val internetChecker: ConnectionChecker
) : ViewModel(),
    EventFlow<GlobalAccountViewModel.GlobalAccountEvents> by EventFlowImpl<GlobalAccountViewModel.GlobalAccountEvents>() {
    /**
     * Backed by SavedStateHandle, so the state outlives process recreation. It is written only
     * through updateState, and each write there is emitted here.
     */
    val uiState: StateFlow<GlobalAccountUIState> =
        savedStateHandle.getStateFlow<GlobalAccountUIState>(STATE_KEY, GlobalAccountUIState())

    /**
     * Reads the saved state, or a fresh default when nothing is saved yet. It then applies the
     * updater with the state as both receiver and argument, so callers may write copy(...) or
     * it.copy(...), and writes the result back under STATE_KEY. This is a plain read-modify-write
     * with no locking.
     */
    private fun updateState(updater: GlobalAccountUIState.(GlobalAccountUIState) -> GlobalAccountUIState) {
        val currentState = savedStateHandle.get<GlobalAccountUIState>(STATE_KEY) ?: GlobalAccountUIState()
        val newState = currentState.updater(currentState)
        savedStateHandle[STATE_KEY] = newState
    }

    // MVI: An intent like object. Would define the intent our View can fire.
    interface GlobalAccountActions : Parcelable {
        /**
         * The actions are Parcelable because dialogs kept in the saved UI state carry them as
         * okAction, cancelAction and dismissAction, and the view sends them back here when a
         * button is pressed.
         */
        @Parcelize
        data class ClickHeader(val store: String) : GlobalAccountActions

        @Parcelize
        data object DismissDialogs : GlobalAccountActions

        @Parcelize
        data object ClickPrint : GlobalAccountActions

        @Parcelize
        data class ConfirmPrint(val printAll: Boolean) : GlobalAccountActions

        @Parcelize
        data class Refund(val refPagamento: String, val total: Double) : GlobalAccountActions

        @Parcelize
        data class ClickUnselectDocFromSelected(val docModel: DocumentModel) : GlobalAccountActions

        @Parcelize
        data class OnClickLiquidar(val liquidateNow: Boolean) : GlobalAccountActions

        @Parcelize
        data class PageChanged(val page: Int) : GlobalAccountActions

        @Parcelize
        data class ClickSelectDocFromList(val docModel: DocumentModel) : GlobalAccountActions

        @Parcelize
        data class SetupScreen(val customer: Cliente?) : GlobalAccountActions

        @Parcelize
        data class ClickToPay(val docModel: DocumentModel) : GlobalAccountActions

        @Parcelize
        data class CommunicateSerieForATCUD(val serie: String, val docType: DocType) : GlobalAccountActions

        @Parcelize
        data object OnBackPressed : GlobalAccountActions

        @Parcelize
        data class OnPaymentResult(val resultCode: Int, val data: Intent?) : GlobalAccountActions

        @Parcelize
        data class OnRefundResult(val success: Boolean) : GlobalAccountActions
    }

    /**
     * Each call launches its own coroutine in viewModelScope. A suspending handler such as setUp,
     * a payment or series registration can therefore still be running when the next action arrives
     * and changes the state.
     */
    fun onAction(action: GlobalAccountActions) {
        viewModelScope.launch {
            when (action) {
                is GlobalAccountActions.ClickHeader -> handleClickHeader(action)
                is GlobalAccountActions.ClickToPay -> handleClickPaySingleItem(action)
                is GlobalAccountActions.ClickPrint -> handleClickPrint()
                is GlobalAccountActions.OnPaymentResult -> handlePaymentResult(action)
                is GlobalAccountActions.SetupScreen -> setUp(action.customer)
                // Only genericDialog is cleared; a loadingDialog that is showing stays.
                GlobalAccountActions.DismissDialogs -> {
                    updateState { copy(genericDialog = null) }
                }
                is GlobalAccountActions.ConfirmPrint -> handlePrint(action.printAll)
                is GlobalAccountActions.CommunicateSerieForATCUD -> communicateSerieForATCUD(action.serie, action.docType)
                is GlobalAccountActions.Refund -> refund(action.refPagamento, action.total)
                // Back from the SELECTED page returns to SELECTION. From any other page the screen
                // is finished.
                GlobalAccountActions.OnBackPressed -> {
                    if (uiState.value.selectedScreen == SelectedScreen.SELECTED) {
                        updateState { copy(selectedScreen = SelectedScreen.SELECTION) }
                    } else {
                        viewModelScope.sendEvent(GlobalAccountEvents.FinishScreen)
                    }
                }
                is GlobalAccountActions.PageChanged -> {
                    // The page index from the pager is mapped to a SelectedScreen by
                    // SelectedScreen.fromPageIndex.
                    updateState { copy(selectedScreen = SelectedScreen.fromPageIndex(action.page)) }
                }
                is GlobalAccountActions.OnClickLiquidar ->{
                    // With liquidateNow the payment starts at once. Otherwise the first press on
                    // SELECTION only switches to the SELECTED page, and a second press there
                    // starts the payment.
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
                    // Marks every listed document whose identification matches as selected, across
                    // all stores, then adds the model to the set. totalToPay is recomputed from
                    // the whole set: models with deve 10.0 and 5.5 give 15.5. When the screen is
                    // not Success, only the set and the totals change.
                    updateState {
                        val selectedDocId = action.docModel.identification

                        val updatedScreenType = when (val current = screenType) {
                            is GlobalAccountUIState.ScreenType.Success -> {
                                val newItems = current.items.map { store ->
                                    store.copy(
                                        documents = store.documents.map { doc ->
                                            if (doc.identification == selectedDocId) {
                                                doc.copy(selected = true)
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

                        // selectedDocumentModels is a set, so adding a model equal to one already
                        // present leaves it unchanged.
                        val newList = this.selectedDocumentModels.toMutableSet().apply {
                            add(action.docModel)
                        }

                        copy(
                            screenType = updatedScreenType,
                            selectedDocumentModels = newList,
                            totalToPay = newList.sumOf { it.deve },
                            buttonLiquidarEnabled = newList.isNotEmpty()
                        )
                    }
                }
                is GlobalAccountActions.ClickUnselectDocFromSelected -> {
                    // The list flag is cleared by identification, but the model is removed from
                    // the set by equality. If no equal model is in the set, it stays as it was
                    // while the flag is still cleared.
                    updateState {
                        val selectedDocId = action.docModel.identification

                        val updatedScreenType = when (val current = screenType) {
                            is GlobalAccountUIState.ScreenType.Success -> {
                                val newItems = current.items.map { store ->
                                    store.copy(
                                        documents = store.documents.map { doc ->
                                            if (doc.identification == selectedDocId) {
                                                doc.copy(selected = false)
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

                        val newList = this.selectedDocumentModels.toMutableSet().apply {
                            remove(action.docModel)
                        }

                        copy(
                            screenType = updatedScreenType,
                            selectedDocumentModels = newList,
                            totalToPay = newList.sumOf { it.deve },
                            buttonLiquidarEnabled = newList.isNotEmpty()
                        )
                    }
                }
                is GlobalAccountActions.OnRefundResult -> updateState {
                    copy(genericDialog = DialogDTO(
                            type = if (action.success) DialogType.SUCCESS else DialogType.ERROR,
                            title = MessageResource.ResourceString(if (action.success) R.string.success else R.string.error),
                            message = MessageResource.ResourceString(if (action.success) R.string.refund_ok else R.string.refund_error),
                            okAction = GlobalAccountActions.DismissDialogs,
                            dismissAction = GlobalAccountActions.DismissDialogs,
                        )
                    )
                }
            }
        }
    }

    /**
     * The print question dialog is closed first. After that, if the screen is not Success, or the
     * client, store or session user is missing, the method returns without sending any event.
     */
    private fun handlePrint(printAll: Boolean) {
        updateState { it.copy(genericDialog = null) }
        val uiState = uiState.value
        val success = uiState.screenType as? GlobalAccountUIState.ScreenType.Success ?: return

        val clientInfo = uiState.client ?: return

        viewModelScope.sendEvent(
            GlobalAccountEvents.PrintContaCorrente(
                stores = success.items,
                client = clientInfo,
                printDocs = printAll,
                total = uiState.total.asCurrency(),
                own = uiState.deve.asCurrency(),
                store = DbAdapterStore.getStore() ?: return,
                user = DbAdapterSessao.getUserInSession() ?: return
            )
        )
    }

    /**
     * Once set, this single selection replaces the multi-selection in getSelectedDocuments. It is
     * cleared when a multi-selection payment starts, after receipts are processed, or when setUp
     * finds no documents.
     */
    private suspend fun handleClickPaySingleItem(action: GlobalAccountActions.ClickToPay) {
        // Payment goes ahead only if every check in validateBeforePayment passes. The single
        // selection is then set before payTheDocs reads it through getSelectedDocuments.
        if (validateBeforePayment()) {
            updateState { it.copy(selectedSingleDocModel = action.docModel) }
            payTheDocs()
        }
    }

    /**
     * Clearing the single selection makes getSelectedDocuments fall back to the multi-selection
     * set.
     */
    private suspend fun handleClickPayMultipleItems() {
        if (validateBeforePayment()) {
            updateState { it.copy(selectedSingleDocModel = null) }
            payTheDocs()
        }
    }

    /**
     * Runs the checks in order and stops at the first failure. A failure shows a dialog and
     * returns false. A missing store or session user returns false with no dialog at all.
     */
    private suspend fun validateBeforePayment(): Boolean {
        // Perform internet check
        if (!internetChecker.isConnected()) {
            updateState {
                it.copy(
                    genericDialog = DialogDTO(
                        type = DialogType.WARNING,
                        title = MessageResource.ResourceString(R.string.warning),
                        message = MessageResource.ResourceString(R.string.no_internet),
                        okAction = GlobalAccountActions.DismissDialogs
                    )
                )
            }
            return false
        }
        // Perform day is open check
        val store = DbAdapterStore.getStore() ?: return false
        // The sale test must return exactly 4 for payment to continue; any other value shows the
        // session warning.
        if (GlobalCaixa.testeVenda(store) != 4) {
            // A sessão não está aberta ou está suspensa.
            updateState {
                it.copy(
                    genericDialog = DialogDTO(
                        type = DialogType.WARNING,
                        title = MessageResource.ResourceString(R.string.op_not_allowed),
                        message = MessageResource.ResourceString(R.string.session_not_open),
                        okAction = GlobalAccountActions.DismissDialogs
                    )
                )
            }
            return false
        }

        // Perform user tax regime check
        val isRegimeIvaNotSet = userRepository.hasNotSetRegimeIVA().getOrDefault(false)
        if (isRegimeIvaNotSet) {
            updateState {
                it.copy(
                    genericDialog = DialogDTO(
                        type = DialogType.WARNING,
                        title = MessageResource.ResourceString(R.string.warning),
                        message = MessageResource.ResourceString(R.string.regime_iva_not_set),
                        okAction = GlobalAccountActions.DismissDialogs
                    )
                )
            }
            return false
        }

        // Perform user permission check
        val user = DbAdapterSessao.getUserInSession() ?: return false
        // Only a session user with the PAGAMENTO_FATURAS permission may pay; anyone else gets an
        // error dialog.
        if (!user.hasPermission(OperatorPermission.PAGAMENTO_FATURAS)) {
            updateState {
                it.copy(
                    genericDialog = DialogDTO(
                        type = DialogType.ERROR,
                        title = MessageResource.ResourceString(R.string.op_not_allowed),
                        message = MessageResource.ResourceString(R.string.no_permission),
                        okAction = GlobalAccountActions.DismissDialogs
                    )
                )
            }
            return false
        }
        return true
    }

    /**
     * Sends NavigateToPayment with the sum of deve over the selected documents, and with the
     * default Recibo docType. For example, two documents with deve 20.0 and 7.5 send an amount of
     * 27.5. Nothing is sent if no document is selected or no store is found.
     */
    private fun payTheDocs() {
        val docs = getSelectedDocuments()
        if (docs.isEmpty()) {
            return
        }

        val apagar = docs.sumOf { it.deve }
        val store = DbAdapterStore.getStore() ?: return

        viewModelScope.sendEvent(GlobalAccountEvents.NavigateToPayment(apagar, store))
    }

    /**
     * Toggles isExpanded on every store whose storeNumber equals the clicked one. The Success
     * screen is then rebuilt from the new item list.
     */
    private fun handleClickHeader(action: GlobalAccountActions.ClickHeader) {
        val success = uiState.value.screenType as? GlobalAccountUIState.ScreenType.Success ?: return
        val newItems = success.items.map {
            if (it.storeNumber == action.store) {
                it.copy(isExpanded = !it.isExpanded)
            } else {
                it
            }
        }

        val newState = GlobalAccountUIState.ScreenType.Success(newItems)
        updateState { it.copy(screenType = newState) }
    }

    /**
     * Loads the screen in order: customer fields, a forced sync, waiting for that sync to finish,
     * fetching open documents, and grouping them by store. A null customer, demo or offline mode,
     * a failed sync and a failed fetch all end on the same error string. The last three also zero
     * deve and total.
     */
    private suspend fun setUp(customer: Cliente?) {
        if (customer == null) {
            updateState {
                it.copy(
                    screenType = GlobalAccountUIState.ScreenType.Error(
                        resources.getString(R.string.error_searching_customer_info)
                    )
                )
            }
            return
        }

        updateState {
            it.copy(
                client = customer,
                customerNif = customer.nif,
                customerName = customer.nome
            )
        }

        // In demo mode or the offline version no sync or fetch happens. The client fields set just
        // above stay in state.
        if (Global.getInstance().demoMode || Global.isOfflineVersion()) {
            updateState {
                it.copy(
                    screenType = GlobalAccountUIState.ScreenType.Error(
                        resources.getString(R.string.error_searching_customer_info)
                    ),
                    deve = 0.0,
                    total = 0.0
                )
            }
            return
        }

        // 2. Force sync
        sync.forceManualSync()
        // This pause gives the forced sync time to change syncStatus. If the flow still holds a
        // final state from an earlier sync, first() returns at once.
        delay(500.milliseconds)
        // 2. Wait for synchronization to reach a final state (done or failed)
        val syncStatus = sync.syncStatus.first {
            it is SynchronizerStatus.SyncDone || it.isError()
        }

        // Any final status other than SyncDone is an error status, because the wait above stops
        // only on SyncDone or isError().
        if (syncStatus !is SynchronizerStatus.SyncDone) {
            // Sync failed
            updateState {
                it.copy(
                    screenType = GlobalAccountUIState.ScreenType.Error(
                        resources.getString(R.string.error_searching_customer_info)
                    ),
                    deve = 0.0,
                    total = 0.0
                )
            }
            return
        }

        // 3. Fetch documents from repository
        val documentsResult = docsRepo.getOpenDocuments(customer.codigo)
            .onFailure { e -> Logger.w(TAG, "getUIData", e) }
        // The failure was already logged by onFailure above. Documents and selections from an
        // earlier load are left in state.
        if (documentsResult.isFailure) {
            updateState {
                it.copy(
                    screenType = GlobalAccountUIState.ScreenType.Error(
                        resources.getString(R.string.error_searching_customer_info)
                    ),
                    deve = 0.0,
                    total = 0.0
                )
            }
            return
        }
        // A success that carries a null list is treated as an empty list and shows the Empty
        // screen.
        val documents = documentsResult.getOrNull() ?: listOf()

        // With nothing open, both the single selection and the multi-selection are cleared, so a
        // later payment finds no documents.
        if (documents.isEmpty()) {
            updateState {
                it.copy(
                    screenType = GlobalAccountUIState.ScreenType.Empty,
                    deve = 0.0,
                    total = 0.0,
                    selectedSingleDocModel = null,
                    selectedDocumentModels = emptySet()
                )
            }
            return
        }

        // Groups the documents by store, in sorted order of the store values. Stores 2, 1, 2 give
        // groups [1, 2], and store 2's total and deve are the sums over its two documents.
        // docSerieNum is built as "doc serie/numero", so doc D, serie S and numero 3 give "D S/3".
        // A missing document date falls back to the current date.
        val screenType = documents.map { it.loja }.distinct().sorted().map { loja ->
            val docs = documents.filter { it.loja == loja }
            val total = docs.sumOf { it.total }
            val deve = docs.sumOf { it.deve }
            val documentModels = docs.map { doc ->
                DocumentModel(
                    loja = loja.toString(),
                    docSerieNum = doc.doc + " " + doc.serie + "/" + doc.numero,
                    date = doc.data ?: TimeTools.currentDate(),
                    total = doc.total,
                    deve = doc.deve
                )
            }

            StoreModel(
                storeNumber = loja.toString(),
                total = total,
                deve = deve,
                documents = documentModels
            )
        }

        // Overall totals are summed over all documents, so they equal the sum of the store totals.
        val total = documents.sumOf { it.total }
        val deve = documents.sumOf { it.deve }
        // The selection is not touched here. documents is replaced, so getSelectedDocuments
        // matches any remaining selected models against the new list.
        updateState {
            it.copy(
                screenType = GlobalAccountUIState.ScreenType.Success(screenType),
                customerCode = customer.codigo,
                deve = deve,
                total = total,
                documents = documents
            )
        }
    }

    /**
     * Builds "loja:doc serie/numero", so loja 1, doc D, serie S and numero 3 give "1:D S/3".
     * getSelectedDocuments keeps a document only when this string equals a model's identification;
     * a model with no match is left out without any message.
     */
    private fun getIdentification(doc: Documento) =
        doc.loja.toString() + ":" + doc.doc.toString() + " " + doc.serie.toString() + "/" + doc.numero.toString()

    /**
     * Only RESULT_OK with data continues. A cancelled or empty result does nothing, and the
     * selection is kept.
     */
    private suspend fun handlePaymentResult(action: GlobalAccountActions.OnPaymentResult) {
        if (action.resultCode == RESULT_OK && action.data != null) {
            handlePaymentResult(action.data)
        }
    }

    /**
     * Sends one ReceiptRequest for all selected documents, using the current store code, the
     * customer code saved by setUp, and the payment type from the "tipopagamento" extra (-1 when
     * the extra is absent). The reference is read from "ref_pagamento" and is used only if a card
     * refund has to be offered.
     */
    private suspend fun handlePaymentResult(data: Intent) {
        val docs = getSelectedDocuments()
        if (docs.isEmpty()) {
            return
        }
        data.putExtra("docs_liquidar", arrayListOf(docs))

        val refPagamento = data.getStringExtra("ref_pagamento")
        val amountToPay = docs.sumOf { it.deve }
        val paymentType = data.getIntExtra("tipopagamento", -1)

        // Returning here happens before the loading dialog is shown, so the screen stays as it
        // was.
        val store = DbAdapterStore.getStore() ?: return
        val customerCode = uiState.value.customerCode

        val request = ReceiptRequest(
            ReceiptRequestData(
                store.codigo,
                customerCode,
                docs.map { it.toDocumentRequest() },
                paymentType
            )
        )

        // The payment mode is saved so that displayDialogPaymentError can tell whether a card was
        // used and offer a refund.
        val paymentMode = PaymentMode.getPaymentModeForCode(paymentType)
        updateState {
            it.copy(
                genericDialog = null,
                paymentMode = paymentMode,
                loadingDialog = LoadingDialogDTO(
                    message = R.string.please_wait,
                    secondaryMessage = R.string.processing_documents
                )
            )
        }
        // fold is inline, so the return inside onSuccess leaves handlePaymentResult itself.
        globalAccountRepository.saveReceipts(request).fold(
            onSuccess = { receipt ->
                if (receipt == null) {
                    displayDialogPaymentError(null, refPagamento, amountToPay)
                    return
                }

                if (receipt.errors.isNullOrEmpty() && !receipt.receipts.isNullOrEmpty()) {
                    // Receipts are stored only when errors is null or empty and at least one
                    // receipt came back. If any error entry is present, even alongside receipts,
                    // nothing is stored and the error dialog is shown.
                    processReceipts(data, receipt.receipts, store, paymentType)
                } else {
                    displayDialogPaymentError(receipt.errors, refPagamento, amountToPay)
                }
            },
            onFailure = { e ->
                Logger.log(TAG, "handlePaymentResult: ERROR: $e")
                displayDialogPaymentError(
                    null, refPagamento, amountToPay,
                    noNetworkError = e is NoNetworkException
                )
            }
        )
    }

    private suspend fun processReceipts(
        data: Intent,
        receipts: Collection<ReceiptItemDTO>,
        store: Store,
        paymentType: Int){
        val errorDocs =  mutableListOf<String>()
        val forPrint = mutableListOf<Documento>()

        // Each created receipt is fetched individually. A failed fetch, or one that returns no
        // document, is recorded as "store docType serie/number", for example "1 RC A/5", and
        // skipped, so the others can still be printed. toInt() throws if store or number is not
        // numeric text.
        receipts.forEach { receipt ->
            val doc = globalAccountRepository.getReceipts(
                request = DocumentRequest(
                    receipt.store.toInt(),
                    receipt.number.toInt(),
                    receipt.docType,
                    receipt.serie
                )
            ).onFailure { e ->
                Logger.w(TAG, "getUIData", e)
            }.getOrNull() ?: run {
                errorDocs.add(receipt.store + " " + receipt.docType + " " + receipt.serie + "/" + receipt.number)
                return@forEach
            }

            forPrint.add(doc)
        }
        // If no receipt could be fetched, nothing is stored or printed. setUp still reloads the
        // screen, and the dialog below lists every failure as a WARNING.
        if (forPrint.isNotEmpty()) {
            for (doc in forPrint) {
                // A receipt from the current store is saved as fetched, with sync set to 1, the
                // payment type and the payment lines. A receipt from another store is saved as a
                // new document built by CreateReciboGlobalDocUseCase. That new document gets the
                // current day's idcx, or 0 when there is no day.
                if (store.codigo == doc.loja) {
                    val docsPag = getDocumentosPagamentoMultiplo(data, doc)
                    doc.sync = 1
                    doc.pagamento = paymentType
                    doc.pagamentoToPrint = paymentType
                    doc.documentosPagamento = docsPag
                    DbAdapterDocumentos.insertDocumento(doc)
                } else {
                    // Only rcDoc is stored in this branch. The ATCUD below and the print event
                    // both still use the fetched doc.
                    val rcDoc = CreateReciboGlobalDocUseCase(
                        idcx = GlobalCaixa.dia?.idcx ?: 0,
                        documento = doc,
                        loja = store.codigo,
                        pagamento = paymentType
                    )
                    val docsPag = getDocumentosPagamentoMultiplo(data, rcDoc)
                    rcDoc.documentosPagamento = docsPag
                    rcDoc.pagamentoToPrint = paymentType
                    rcDoc.pagamento = paymentType
                    DbAdapterDocumentos.insertDocumento(rcDoc)
                }

                // Insert ATCUD if not already inserted
                val atcud = doc.atcud
                // The year is the first four characters of the document date. If the date is
                // missing or shorter than four characters, the current year is used.
                val atcudYear =
                    doc.data?.takeIf { it.length >= 4 }?.substring(0, 4)
                        ?: LocalDate.now().year.toString()
                // Existence is checked by doc, serie and year. If a record already exists, only a
                // warning is logged.
                val atcudExists = DbAdapterATCUD.hasATCUDForDocSerieAno(doc.doc, doc.serie, atcudYear)
                if (atcudExists) {
                    Logger.w("ATCUD already exists for ${doc.doc} ${doc.serie} $atcudYear - $atcud not inserting again")

                } else {
                    val atcudDC = AtcudDataClass(
                        sigla = doc.doc,
                        serie = doc.serie,
                        ano = atcudYear,
                        atcud = atcud,
                        ativo = 1,
                        dataInicio = doc.data ?: TimeTools.currentDate(),
                        dataRegisto = doc.data ?: TimeTools.currentDate()
                    )
                    // A code that is empty or equal to "0" is not stored.
                    if (atcudDC.atcud.isNotEmpty() && atcudDC.atcud != "0") {
                        DbAdapterATCUD.insertAtcudDataClass(atcudDC, false)
                    }
                }
            }

            // Default User and Cliente objects are used when the session user or client is
            // missing, so the print event is still sent.
            val user = DbAdapterSessao.getUserInSession() ?: User()
            val clientDetails = uiState.value.client ?: Cliente()
            viewModelScope.sendEvent(GlobalAccountEvents.PrintRCDocs(forPrint, clientDetails, store, user))
        }

        // Reloads the account with a new sync and fetch before the result dialog is shown. The
        // loading dialog stays up until the update below. If setUp ends on an error screen, the
        // success dialog is still shown.
        setUp(uiState.value.client)

        // On partial success the failed receipts are listed one per line after the message.
        val body = if (errorDocs.isNotEmpty()) {
            MessageResource.ResourceStringWithMessage(
                R.string.documents_settled_with_partial_success,
                errorDocs.joinToString("\n")
            )
        } else {
            MessageResource.ResourceString(R.string.documents_settled_with_success)
        }

        // The title is always the success string. Only the dialog type changes, to WARNING, when
        // some receipts failed. Both selections are cleared, so the paid documents are not paid
        // again.
        updateState {
            it.copy(
                selectedSingleDocModel = null,
                selectedDocumentModels = setOf(),
                genericDialog = DialogDTO(
                    type = if (errorDocs.isNotEmpty()) DialogType.WARNING else DialogType.SUCCESS,
                    title = MessageResource.ResourceString(R.string.success),
                    message = body,
                    okAction = GlobalAccountActions.DismissDialogs
                ),
                loadingDialog = null
            )
        }
    }

    /**
     * Reads the "modospagamento" extra as a list of PaymentType. A missing extra, or one of
     * another type, gives an empty list. Each entry with valor above 0.0 becomes one payment line
     * tied to this document's doc, loja, numero and serie: entries of 10.0 and 0.0 give one line
     * of 10.0. Every stored document receives the same full amounts.
     */
    private fun getDocumentosPagamentoMultiplo(
        data: Intent,
        doc: Documento
    ): ArrayList<Documento.DocumentoPagamento> {
        val pags = arrayListOf<Documento.DocumentoPagamento>()
        val docsLiquidados = data.getSerializableExtra("modospagamento") as? ArrayList<PaymentType>

        for (dl in docsLiquidados ?: arrayListOf<PaymentType>()) {
            val cod = dl.codigo
            if (dl.valor > 0.0) {
                val valor = dl.valor
                val dp = Documento.DocumentoPagamento()
                dp.tipo = cod
                dp.valor = valor
                dp.doc = doc.doc
                dp.loja = doc.loja
                dp.numero = doc.numero
                dp.serie = doc.serie
                pags.add(dp)
            }
        }
        return pags
    }

    /**
     * Shows the payment error dialog and clears the loading dialog. The message is chosen in order
     * of precedence: no network, then card payment, then the general message.
     */
    private fun displayDialogPaymentError(
        errorDocs: List<ReceiptItemNotProcessedDTO>?,
        refPagamento: String?,
        amountToPay: Double,
        noNetworkError: Boolean = false
    ) {
        val isCard =
            uiState.value.paymentMode == PaymentMode.CARTAO_DEBITO || uiState.value.paymentMode == PaymentMode.CARTAO_CREDITO

        @StringRes val msg = when {
            noNetworkError -> R.string.error_generating_receipts_no_network
            isCard -> R.string.error_generating_receipts_card
            else -> R.string.error_generating_receipts_refund_the_payment
        }

        // One line block per document that was not processed
        val errorsText = errorDocs?.joinToString("\n") { error ->
            val stringBuilder = StringBuilder()
            if (!error.loja.isNullOrEmpty()) stringBuilder.append(error.loja + " ")
            if (!error.doc.isNullOrEmpty()) stringBuilder.append(error.doc + " ")
            if (!error.serie.isNullOrEmpty()) stringBuilder.append(error.serie)
            if (!error.num.isNullOrEmpty()) stringBuilder.append("/" + error.num)
            if (!error.error.isNullOrEmpty()) stringBuilder.append("\n" + error.error)
            stringBuilder.toString().trim()
        } ?: ""

        updateState {
            it.copy(
                genericDialog = DialogDTO(
                    type = DialogType.ERROR,
                    title = MessageResource.ResourceString(R.string.error),
                    message = MessageResource.ResourceStringWithMessage(msg, errorsText),
                    okAction =
                        if (!noNetworkError && isCard && !refPagamento.isNullOrEmpty()) {
                            // A refund is offered only for a card payment that has a reference and
                            // did not fail for lack of network. Every other case just dismisses.
                            GlobalAccountActions.Refund(refPagamento, amountToPay)
                        } else GlobalAccountActions.DismissDialogs
                ),
                loadingDialog = null
            )
        }
    }

    /**
     * Closes the dialog and asks the view to refund the card amount through the card payment
     * method from the use case. The amount is sent both as a Double and in cents, and the request
     * code defaults to REFUND_REQUEST_CODE.
     */
    private fun refund(refPagamento: String, total: Double) {
        updateState { it.copy(genericDialog = null) }
        val cardPaymentMethod = getCardPaymentMethod()

        viewModelScope.sendEvent(
            GlobalAccountEvents.RefundCreditCard(
                amount = total,
                cardPaymentMethod = cardPaymentMethod,
                paymentRef = refPagamento,
                amountCents = total.toCents()
            )
        )
    }

    /**
     * A single selection always takes precedence over the set. Both paths look the documents up in
     * the list saved by the last successful setUp, and a selected model with no matching document
     * is dropped. For example, a set of three models of which one no longer matches gives two
     * documents.
     */
    private fun getSelectedDocuments(): List<Documento> {
        return if (uiState.value.selectedSingleDocModel != null) {
            uiState.value.documents.find { getIdentification(it) == uiState.value.selectedSingleDocModel?.identification }
                ?.let { listOf(it) }
                ?: emptyList()
        } else {
            uiState.value.selectedDocumentModels.mapNotNull {
                uiState.value.documents.toMutableList()
                    .find { doc -> getIdentification(doc) == it.identification }
            }
        }
    }

    /**
     * Asks how to print. OK sends ConfirmPrint(true) and cancel sends ConfirmPrint(false); both
     * reach handlePrint as the printDocs flag. Dismissing the dialog only closes it.
     */
    private fun handleClickPrint() {
        updateState {
            it.copy(
                genericDialog = DialogDTO(
                    type = DialogType.QUESTION,
                    title = MessageResource.ResourceString(R.string.PrintDocsTitle),
                    message = MessageResource.ResourceString(R.string.PrintDocsMsg),
                    okText = MessageResource.ResourceString(R.string.tudo),
                    okAction = GlobalAccountActions.ConfirmPrint(
                        true
                    ),
                    cancelText = MessageResource.ResourceString(R.string.apenasTotais),
                    cancelAction = GlobalAccountActions.ConfirmPrint(
                        false
                    ),
                    dismissAction = GlobalAccountActions.DismissDialogs
                )
            )
        }
    }

    /**
     * Registers the serie and stores its ATCUD, then goes on to payment. If the serie is already
     * registered (SeriesException with code 4001), it queries the serie and goes on to payment
     * only when the serie is active. Every other failure ends on an error dialog, and nothing is
     * done when no document is selected.
     */
    private suspend fun communicateSerieForATCUD(
        serieSelected: String,
        docType: DocType
    ) {
        val docs = getSelectedDocuments()
        if (docs.isEmpty()) {
            return
        }

        // The date is taken from the first document in getSelectedDocuments' order. The current
        // date is used when that date is missing.
        val firstDocDate = docs.firstOrNull()?.data ?: TimeTools.currentDate()

        // This dialog is shown while the calls below run. Every path below either clears it or
        // replaces it.
        updateState {
            it.copy(
                genericDialog = DialogDTO(
                    type = DialogType.ERROR,
                    title = MessageResource.ResourceString(R.string.error),
                    message = MessageResource.ResourceString(
                        R.string.error_comunicate_serie, *arrayOf(
                            serieSelected, resources.getString(docType.descriptionStringRes),
                            firstDocDate
                        )
                    ),
                    okAction = GlobalAccountActions.DismissDialogs
                )
            )
        }

        val certificate = ZsdisAuthorization.getAuthorizationForSeriesAT()
        val dataBegin = TimeTools.currentDate()

        // The registration start date is the current date, while the stored ATCUD year comes from
        // firstDocDate.
        val registerResult = documentsRepository.registerSerie(serieSelected, docType, certificate, dataBegin)
        registerResult
            .onSuccess {
                insertATCUDToDB(docType, serieSelected, firstDocDate, it)
                updateState { copy(genericDialog = null) }
                val totalToPay = docs.sumOf { it.deve }
                DbAdapterStore.getStore()?.let { store ->
                    viewModelScope.sendEvent(GlobalAccountEvents.NavigateToPayment(totalToPay, store))
                }
                // onSuccess is inline, so this return leaves communicateSerieForATCUD and the
                // query below is skipped.
                return
            }
            .onFailure { exception ->
                if (!(exception is SeriesException && exception.code == SERIE_ALREADY_REGISTERED)) {
                    updateState {
                        it.copy(
                            genericDialog = DialogDTO(
                                type = DialogType.ERROR,
                                title = MessageResource.ResourceString(R.string.error),
                                message = MessageResource.ResourceString(
                                    R.string.error_getting_atcud_service,
                                    docType.sigla
                                ),
                                okAction = GlobalAccountActions.DismissDialogs
                            )
                        )
                    }
                    return
                }
            }

        documentsRepository.consultarSerie(
            serieSelected,
            docType,
            certificate
        ).onSuccess { serieIfo ->
            insertATCUDToDB(docType, serieSelected, firstDocDate, serieIfo)
            if (serieIfo.isActive) {
                // The dialog is dismissed through a new onAction call, which launches its own
                // coroutine instead of updating the state directly.
                onAction(GlobalAccountActions.DismissDialogs)
                val totalToPay = docs.sumOf { it.deve }
                DbAdapterStore.getStore()?.let { store ->
                    viewModelScope.sendEvent(GlobalAccountEvents.NavigateToPayment(totalToPay, store))
                }
            } else {
                updateState {
                    it.copy(
                        genericDialog = DialogDTO(
                            type = DialogType.ERROR,
                            title = MessageResource.ResourceString(R.string.error),
                            message = MessageResource.ResourceString(
                                R.string.error_getting_atcud_service,
                                serieIfo.messageIfNotActive
                            ),
                            okAction = GlobalAccountActions.DismissDialogs
                        )
                    )
                }
            }
        }.onFailure { exception ->
            Logger.log(
                TAG, resources.getString(
                    R.string.error_consulting_serie,
                    serieSelected,
                    registerResult.exceptionOrNull()?.message,
                    exception.message
                )
            )
            updateState {
                it.copy(
                    genericDialog = DialogDTO(
                        type = DialogType.ERROR,
                        title = MessageResource.ResourceString(R.string.error),
                        message = MessageResource.ResourceString(
                            R.string.error_getting_atcud_service,
                            docType.sigla
                        ),
                        okAction = GlobalAccountActions.DismissDialogs
                    )
                )
            }
        }
    }

    /**
     * Stores the serie's data as communicated, with sync set to 1. The registration date comes
     * from the serie, or the current date and time when it has none.
     */
    private fun insertATCUDToDB(
        docType: DocType,
        serieSelected: String,
        firstDocDate: String,
        serie: InfoSerie,
    ) {
        // The year comes from the first selected document's date, converted in the device's
        // default time zone. The validation code falls back to an empty string, and
        // ativo is 1 only for an active serie.
        val atcudData = AtcudDataClass(
            sigla = docType.sigla,
            docName = resources.getString(docType.descriptionStringRes),
            serie = serieSelected,
            ano = TimeTools.parseToDate(firstDocDate).toInstant()
                .atZone(ZoneId.systemDefault()).toLocalDate().year.toString(),
            atcud = serie.codValidacaoSerie ?: "",
            sync = 1,
            lastUpdate = TimeTools.currentDateTime(),
            comStatus = "Série comunicada",
            communicated = true,
            finalized = serie.isFinalized,
            canceled = serie.isCanceled,
            ativo = if (serie.isActive) 1 else 0,
            dataRegisto = serie.dataRegisto ?: TimeTools.currentDateTime()
        )
        DbAdapterATCUD.insertAtcudDataClass(atcudData, true)
    }

    /**
     * One-shot events sent through the delegated EventFlow. They are not part of the saved state.
     */
    sealed interface GlobalAccountEvents {
        data object FinishScreen : GlobalAccountEvents
        /**
         * docType defaults to Recibo, and every call in this class uses that default.
         */
        data class NavigateToPayment(val amount: Double, val store: Store, val docType: DocType = DocType.Recibo) : GlobalAccountEvents
        data class RefundCreditCard(
            val amount: Double,
            val amountCents: Int,
            val cardPaymentMethod: CardPaymentMethodsWithRefund,
            val paymentRef: String,
            val requestCode: Int = REFUND_REQUEST_CODE
        ) : GlobalAccountEvents

        data class PrintContaCorrente(
            val stores: List<StoreModel>,
            val client: Cliente,
            val printDocs: Boolean,
            val total: String,
            val own: String,
            val store: Store,
            val user: User
        ) : GlobalAccountEvents

        data class PrintRCDocs(
            val docs: List<Documento>,
            val client: Cliente,
            val store: Store,
            val user: User
        ) : GlobalAccountEvents
    }

    /**
     * STATE_KEY is the single SavedStateHandle key shared by uiState and updateState.
     * SERIE_ALREADY_REGISTERED is compared with SeriesException.code. REFUND_REQUEST_CODE is
     * public because it is the default requestCode of RefundCreditCard.
     */
    companion object {
        private const val TAG = "CCGlobalVM"
        private const val SERIE_ALREADY_REGISTERED = 4001
        const val REFUND_REQUEST_CODE = 5000
        private const val STATE_KEY = "GlobalAccountStateKey"
    }
}
