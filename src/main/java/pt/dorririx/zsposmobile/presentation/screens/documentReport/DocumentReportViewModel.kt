package pt.dorririx.zsposmobile.presentation.screens.documentReport

import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.UiListDocumento
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.round

class DocumentReportViewModel @Inject constructor(
    internal val consumptionRepository: ConsumptionRepository,
    private val connectionChecker: ConnectionChecker,
    private val preferencesDataSource: PreferencesDataSource,
    private val synchronizer: Lazy<Synchronizer>,
    private val docsRepo: Lazy<DocumentsRepositoryInterface>,
) : ViewModel(),EventFlow<DocumentReportViewModel.DocumentReportEvents> by EventFlowImpl() {
    companion object {
        private const val TAG = "DocumentReportViewModel"
    }

    interface DocumentReportEvents {
        data object FinishScreen : DocumentReportEvents
        data class PrintDocuments(val data: List<Pair<Cliente?,Documento>>) : DocumentReportEvents
        data class NavigateDocumentDetails(val doc: Documento) : DocumentReportEvents
        data object SetDefaultDocAsGT : DocumentReportEvents
    }


    /**
     * Screen actions that mutate state or may emit one-shot events
     */
    sealed interface DocumentReportActions {
        data object OnBackPressed : DocumentReportActions
        data object OnCheckedChanged : DocumentReportActions
        data object OnClickAudit : DocumentReportActions
        data object OnClickPreviousDate : DocumentReportActions
        data object OnClickNextDate : DocumentReportActions
        data object OnDocumentsDetailResult : DocumentReportActions
        data object OnDismissDialogDuplicateDocument : DocumentReportActions
        data object OnDismissDatePicker : DocumentReportActions
        data object OnRefresh : DocumentReportActions
        data object OnClickDate : DocumentReportActions
        data class OnDocumentTypeSelected(val documentType: Map.Entry<DocType, String>) :
            DocumentReportActions

        data class OnConfirmDuplicateDocument(val document: Documento) : DocumentReportActions
        data class OnClickItem(val item: DocumentModelView) : DocumentReportActions
        data class OnLongClickItem(val item: DocumentModelView) : DocumentReportActions
        data class OnDateSelected(val selectedDate: Long?) : DocumentReportActions
        data class OnSwipe(val delta: Float) : DocumentReportActions
        data class OnPrintStatusUpdated(val isLoading: Boolean) : DocumentReportActions

    }
    internal val _uiState = MutableStateFlow(
        DocumentReportUIState()
    )
    val uiState: StateFlow<DocumentReportUIState> = combine(
        _uiState,
        synchronizer.get().syncStatus
    ){
            state,_->
        state
    }
    .stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        _uiState.value
    )
    private var swipeJob = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val store = DbAdapterStore.getStore()?:Store()

    init {
        updateDocumentFilterList()
        updateDisplayedDate()
        _uiState.update {
            it.copy(
                resumedEnabled = preferencesDataSource.getPref(R.string.pref_key_document_resumed_mode,true)
            )
        }
    }

    fun onAction(action: DocumentReportActions) {
        when (action) {
            DocumentReportActions.OnClickPreviousDate -> onClickPreviousDate()
            DocumentReportActions.OnClickNextDate -> onClickNextDate()
            is DocumentReportActions.OnDocumentTypeSelected -> onDocumentTypeSelected(action)
            DocumentReportActions.OnDocumentsDetailResult -> updateDocsList(downloadDocsIfEmpty = false)
            DocumentReportActions.OnBackPressed -> viewModelScope.sendEvent(DocumentReportEvents.FinishScreen)
            DocumentReportActions.OnRefresh -> handleRefresh()
            DocumentReportActions.OnClickDate -> onClickDate()
            is DocumentReportActions.OnClickItem -> handleItemClick(action)
            is DocumentReportActions.OnLongClickItem -> handleLongItemClick(action)
            is DocumentReportActions.OnConfirmDuplicateDocument -> onConfirmDuplicateDocument(action)
            DocumentReportActions.OnDismissDialogDuplicateDocument -> dismissDialogDuplicateDocument()
            is DocumentReportActions.OnDateSelected -> onDateSelected(action)
            DocumentReportActions.OnDismissDatePicker -> dismissDatePicker()
            DocumentReportActions.OnClickAudit -> handleDocumentPrint()
            is DocumentReportActions.OnPrintStatusUpdated -> _uiState.update { it.copy(isPrintingLoading = action.isLoading) }
            is DocumentReportActions.OnSwipe -> handleSwipe(action)
            DocumentReportActions.OnCheckedChanged -> updateResumeMode()
        }
    }

    private fun updateResumeMode() {
        val value = !_uiState.value.resumedEnabled
        _uiState.update {
            it.copy(
                resumedEnabled = value
            )
        }
        preferencesDataSource.setPref(R.string.pref_key_document_resumed_mode, value)
    }

    override fun onCleared() {
        swipeJob.cancel()
        super.onCleared()
    }

    private fun handleSwipe(action: DocumentReportActions.OnSwipe) {
        _uiState.update {
            it.copy(
                offsetX = it.offsetX + action.delta
            )
        }
        swipeJob.cancel()
        swipeJob = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        swipeJob.launch {
            pt.dorririx.zsposmobile.presentation.screens.documentReport.handleSwipe(action, this@DocumentReportViewModel)
        }
    }

    private fun handleButtonPrintVisibility() {
        val shouldShowPrintButton = DbAdapterSessao.currentOperatorHasPermission(
            OperatorPermission.IMPRESSAO_PAINEL_BORDO
        ) && DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.REIMPRIMIR_DOCUMENTOS)
        val screenType = _uiState.value.screenType
        val isSuccess = screenType is DocumentReportUIState.ScreenType.Success
        val isToday = DateUtils.isToday(_uiState.value.date.timeInMillis)
        _uiState.update {
            it.copy(
                auditATVisible = shouldShowPrintButton && isSuccess && isToday
            )
        }
    }

    private fun handleDocumentPrint() = viewModelScope.launch(Dispatchers.IO) {
        if (_uiState.value.isPrintingLoading) return@launch
        val screenType = _uiState.value.screenType
        if(screenType !is DocumentReportUIState.ScreenType.Success) return@launch
        val documents = screenType.documents
        if(documents.isEmpty()) return@launch
        _uiState.update { it.copy(isPrintingLoading = true) }
        val thirdList = if(documents.size > 1) listOf(documents.first(),documents.last()) else listOf(
            documents.first()
        )
        val map = buildList {
            for (doc in thirdList) {
                DbAdapterDocumentos.getDocument(
                    doc.docType.sigla,
                    doc.serie,
                    doc.numero
                )?.let {
                    add(
                        DbAdapterClientes.getClienteFromCodigo(it.cliente) to it
                    )
                }
            }

        }
        if(map.isNotEmpty()){
            sendEvent(
                event = DocumentReportEvents.PrintDocuments(map)
            )
        }
         _uiState.update { it.copy(isPrintingLoading = false) }
    }

    private fun dismissDatePicker() {
        _uiState.update { it.copy(isDatePickerVisible = false) }
    }

    private fun onDateSelected(action: DocumentReportActions.OnDateSelected) {
        val selectedDate = action.selectedDate ?: return
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedDate
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        _uiState.update { it.copy(date = calendar) }
        updateDisplayedDate()
    }

    private fun onClickDate() {
        _uiState.update { it.copy(isDatePickerVisible = true) }

    }

    private fun onConfirmDuplicateDocument(action: DocumentReportActions.OnConfirmDuplicateDocument) {
        if(action.document.vendas.isEmpty()){
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            pt.dorririx.zsposmobile.presentation.screens.documentReport.onConfirmDuplicateDocument(action, this@DocumentReportViewModel)
        }
    }

    private fun dismissDialogDuplicateDocument() {
        _uiState.update {
            it.copy(
                dialogDuplicateDocument = null
            )
        }
    }

    private fun handleLongItemClick(action: DocumentReportActions.OnLongClickItem): Job =
        viewModelScope.launch(Dispatchers.IO) {
            pt.dorririx.zsposmobile.presentation.screens.documentReport.handleLongItemClick(action, this@DocumentReportViewModel)
        }

    private fun handleItemClick(action: DocumentReportActions.OnClickItem): Job =
        viewModelScope.launch(Dispatchers.IO) {
            pt.dorririx.zsposmobile.presentation.screens.documentReport.handleItemClick(action, this@DocumentReportViewModel)
        }
    internal fun loadDocument(documento: Documento)= viewModelScope.launch (Dispatchers.IO){
        // Activar loading
        _uiState.update {
            it.copy(
                screenType = DocumentReportUIState.ScreenType.Loading
            )
        }

        //chamar o repositorio
        val repository = docsRepo.get()

        //obter o documento completo da API com vendas e tudo
        val result = repository.getFullDocument(
            doc = documento.doc,
            serie = documento.serie,
            numero = documento.numero
        )

        val exception = result.exceptionOrNull()
        val doc = if (exception == null) {
            result.getOrNull()?.also { dto->
                DbAdapterDocumentos.insertDocumento(dto)
            }?.let { dto ->
                DbAdapterDocumentos.getDocument(
                    dto.doc,
                    dto.serie,
                    dto.numero
                )
            }

        }else{
            Logger.e(exception)
            null
        }
        updateDocsList(downloadDocsIfEmpty = false)
        viewModelScope.sendEvent(
            event = DocumentReportEvents.NavigateDocumentDetails(
                doc = doc ?: documento
            )
        )

    }
    private fun handleRefresh() = viewModelScope.launch(Dispatchers.IO) {

        val demoMode = Global.getInstance().demoMode
        if (demoMode) {
            _uiState.update {
                it.copy(
                    screenType = DocumentReportUIState.ScreenType.Error(
                        MessageResource.ResourceString(
                            resStr = R.string.demo
                        )
                    )
                )
            }
            return@launch
        }
        if (synchronizer.get().isSyncing()) {
            Logger.w(TAG, "Sync in progress")
            return@launch
        }
        if (connectionChecker.isConnected()) {
            synchronizer.get().forceManualSync()
        }


        delay(500)
        while (synchronizer.get().isSyncing() && isActive) {
            Logger.w(TAG, "Waiting for sync to finish")
            delay(100)
        }
        getFullDocumentsFromAPI()
        updateDocsList(
            downloadDocsIfEmpty = false
        )
    }

    private suspend fun getFullDocumentsFromAPI() {
        var pageIndex = 0
        val displayedDate = _uiState.value.displayedDate
        do {
            val documents = docsRepo.get().getFullDocumentsFromDate(
                date = displayedDate,
                pageIndex
            ).getOrElse {
                Logger.e(it)
                emptyList()
            }
            // The first page is always processed; an empty later page ends the download
            if(documents.isEmpty() && pageIndex > 0) {
                return
            }
            val now = LocalDateTime.now()
            for (doc in documents) {
                val needToUpload = try{
                    doc.data == GlobalCaixa.dia?.data || (
                            (doc.docType == DocType.FaturaACredito
                            && doc.pago == 0
                            ) || (doc.docType == DocType.NotaDeCredito
                            && doc.pago == 0
                            ))|| (doc.docType == DocType.GR
                            && doc.compdoc == 0
                            ) || (doc.docType == DocType.GT
                            && now.isBefore(
                                try {
                                    LocalDate.parse(doc.datadescarga)
                                } catch (ignored: Exception) {
                                    LocalDate.parse("1900-01-01")
                                }.atTime(
                                    try {
                                        LocalTime.parse(doc.horadescarga)
                                    } catch (ignored: Exception) {
                                        LocalTime.parse("00:00:00")
                                    }
                                )
                            )
                            ) || (doc.docType == DocType.GD)
                }catch (ignored:Exception){
                    ignored.printStackTrace()
                    false
                }
                if(needToUpload){
                    val fullDoc = docsRepo.get()
                        .getFullDocument(
                            doc = doc.doc,
                            serie = doc.serie,
                            numero = doc.numero
                        ).getOrElse {
                            Logger.e(it)
                            null
                        }
                    if(fullDoc!=null){
                        fullDoc.sync = 0
                        DbAdapterDocumentos.insertDocumento(fullDoc)
                    }
                }else{
                    doc.sync = 0
                    DbAdapterDocumentos.insertDocumento(doc)
                }
            }
            pageIndex++
        }while (true)

    }

    private fun onClickPreviousDate() = viewModelScope.launch(Dispatchers.IO) {
        val previousDate = _uiState.value.date.apply {
            add(Calendar.DATE, -1)
        }
        _uiState.update {
            it.copy(
                date = previousDate
            )
        }
        updateDisplayedDate()
    }

    private fun onClickNextDate() = viewModelScope.launch(Dispatchers.IO) {
        val nextDate = _uiState.value.date.apply {
            add(Calendar.DATE, 1)
        }
        _uiState.update {
            it.copy(
                date = nextDate
            )
        }
        updateDisplayedDate()
    }


    private fun updateDocumentFilterList() {
        val documentTypes =
            if (Global.isOfflineVersion()) listOf(
                DocType.ALL,
                DocType.FaturaSimplificada,
                DocType.FaturaRecibo
            )
            else DocType.entries.filter { it != DocType.NONE && it != DocType.Zicket && it != DocType.RSE && it != DocType.RSS}
        val documentFilterList = documentTypes.associateWith { MessageResource.ResourceString(it.descriptionStringRes) }.toMutableMap()
        _uiState.update {
            it.copy(
                documentFilterList = documentFilterList,
                selectedDocumentType = documentFilterList.entries.first()
            )
        }
    }

    private fun updateDocsList(downloadDocsIfEmpty: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        _uiState.update {
            it.copy(
                screenType = DocumentReportUIState.ScreenType.Loading
            )
        }
        val selectedDocumentType = _uiState.value.selectedDocumentType.key
        val documentType = DocType.entries.firstOrNull { it == selectedDocumentType } ?: DocType.ALL
        val displayedDate = _uiState.value.displayedDate
        var uiFromDate = DbAdapterDocumentos.getUiListDocumentosFromDate(
            date = displayedDate,
            doctype = documentType.sigla
        )
        if (uiFromDate.isEmpty() && downloadDocsIfEmpty) {
            getFullDocumentsFromAPI()
            uiFromDate = DbAdapterDocumentos.getUiListDocumentosFromDate(
                date = _uiState.value.displayedDate,
                doctype = documentType.sigla
            )
        }
        val screenType = if (uiFromDate.isEmpty())
            DocumentReportUIState.ScreenType.Empty
        else
            DocumentReportUIState.ScreenType.Success(
                documents = uiFromDate.map { doc ->
                    mapDocument(doc)
                }
            )

        _uiState.updateAndGet {
            it.copy(
                screenType = screenType
            )
        }
        handleButtonPrintVisibility()
    }


    private fun mapDocument(it: UiListDocumento): DocumentModelView {
        val needsSync = it.sync == 0
        val canAutomaticallyRegistBillAT =
            it.syncAT == 1
        val isRTSyncAT = Global.getInstance().RTSyncAT
            && it.docType.shouldSyncAT()
            && store.isPortugal()
        val docName = "${it.docType.sigla} ${it.serie}/${it.numero}"

        val formatter = NumberFormat.getInstance(Locale.getDefault())
        formatter.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS)
        val docTotalValue = it.total.round(
            Global.getInstance().CASAS_DECIMAIS
        )
        val totalLabel =
            formatter.format(docTotalValue) + " " + Global.getInstance().MOEDA
        val time = if (it.docType == DocType.Encomenda) {
            TimeTools.dateTimeToDate(it.dataHora) +
                    " " + TimeTools.getTimeHM(it.dataHora)
        } else {
            TimeTools.getTimeHM(it.dataHora)
        }
        Logger.w(
            TAG,
            "mapDocument: ${it.dataHora} - $time"
        )
        val docClientName = it.nomeCliente
        val docPDFString = when {
            it.pdf == null -> MessageResource.StandardString("")
            it.pdf.isSigned() -> MessageResource.ResourceString(
                resStr = R.string.pdf_signed_ok
            )

            it.pdf.isPending() -> MessageResource.ResourceString(
                resStr = R.string.pdf_sign_pending
            )

            it.pdf.hasErrors() -> MessageResource.ResourceStringWithMessage(
                resStr = R.string.pdf_not_signed,
                message = "\n${it.pdf.errors}"
            )

            else -> MessageResource.ResourceString(
                resStr = R.string.pdf_not_signed
            )
        }
        val docECString = if (it.docType == DocType.Encomenda) {
            if (it.compensacoesEnc == null || it.compensacoesEnc.isEmpty()) {
                MessageResource.ResourceString(
                    resStr = R.string.ec_todo
                )
            } else if (it.compensacoesEnc.length > 0) {
                MessageResource.ResourceStringWithMessage(
                    resStr = R.string.ec_done,
                    message = it.compensacoesEnc
                )
            } else {
                MessageResource.StandardString("")
            }
        } else {
            MessageResource.StandardString("")
        }
        val status = when {
            it.anulado == 1 -> DocumentModelView.STATUS.CANCELLED
            (it.docType == DocType.Encomenda || it.docType == DocType.Orcamento)
                    && it.tipo == 1 -> DocumentModelView.STATUS.PROCESSED

            else -> DocumentModelView.STATUS.NONE
        }
        val imageDrawable = when (it.pdf) {
            null -> null
            else -> when {
                it.pdf.isSigned() -> R.drawable.ic_pdf_green_48
                it.pdf.isPending() -> R.drawable.ic_sync_grey600_18dp
                else -> R.drawable.ic_pdf_red_48
            }
        }
        return DocumentModelView(
            syncedAPI = needsSync,
            syncedAT = canAutomaticallyRegistBillAT,
            showSyncAT = isRTSyncAT,
            document = docName,
            total = totalLabel,
            date = it.dataHora,
            costumer = docClientName,
            pdfSign = docPDFString,
            textECStatus = docECString,
            pdfIcon = imageDrawable,
            docType = it.docType,
            serie = it.serie,
            numero = it.numero,
            status = status
        )
    }

    private fun updateDisplayedDate() {
        val date = _uiState.value.date.getTime()
        val displayedDate = TimeTools.formattedDate(
            date,
            ZoneId.of("UTC")
        )

        _uiState.update {
            it.copy(
                displayedDate = displayedDate
            )
        }
        updateDocsList(
            downloadDocsIfEmpty = true
        )
    }


    private fun onDocumentTypeSelected(action: DocumentReportActions.OnDocumentTypeSelected) {
        _uiState.update {
            it.copy(
                selectedDocumentType = mapOf(action.documentType.key to MessageResource.StandardString(action.documentType.value)).entries.first()
            )
        }
        updateDocsList(
            downloadDocsIfEmpty = true
        )
    }

}
