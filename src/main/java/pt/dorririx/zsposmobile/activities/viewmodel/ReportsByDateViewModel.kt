/*
 * Backs a screen that lists documents by date and keeps them in step with the server. It holds the
 * picked date, the last date, the loading state, sync completion and previous/next clicks as
 * LiveData. syncDocuments pages through the server's document headers for a date on the IO
 * dispatcher and stores each one locally, fetching the full document when a rule says it must. It
 * sets the global Sync.SYNCING flag while it runs and posts completion and the end of loading
 * afterwards. getDocCoroutine and importGTToConsumo report their results through shared flows that
 * have no replay, so only collectors that are already active receive them.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.zapi.DocumentsComunicator
import pt.dorririx.zsposmobile.zapi.Sync
import pt.dorririx.zsposmobile.zapi.Zapi

class ReportsByDateViewModel @Inject constructor(
    val app: Application,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(app) {

    private val lastDateLD = MutableLiveData<String>()

    private val dateLD = MutableLiveData<Calendar>()

    private val syncDoneLD = MutableLiveData<Boolean>(false)

    private val loading = MutableLiveData<Pair<Boolean, String?>>()

    private val previous = MutableLiveData<Boolean>()
    /**
     * postValue can be called from any thread. The value stays true after a click, so an observer
     * attached later still receives it.
     */
    fun clickPrevious() = previous.postValue(true)
    fun onPrevious(): LiveData<Boolean> = previous

    private val next = MutableLiveData<Boolean>()
    fun clickNext() = next.postValue(true)
    fun onNext(): LiveData<Boolean> = next

    enum class FragmentState {
        ShowDetails,
        Duplicate
    }

    /**
     * Set before the download is launched, so whoever collects getOnDocDownloaded can read which
     * action the document was fetched for.
     */
    var currentState = FragmentState.ShowDetails
        private set

    fun setDate(date: Calendar) = dateLD.postValue(date)
    fun getDate(): LiveData<Calendar> = dateLD

    fun getLastDate(): LiveData<String> = lastDateLD
    fun setLastDate(date: String?) = lastDateLD.postValue(date)

    /**
     * The text is resolved from resources on each call when none is given. setLoadingState(false)
     * therefore posts (false, syncing text) rather than a null message.
     */
    fun setLoadingState(
        load: Boolean,
        stringRes: String? = app.getString(R.string.syncing_docs)
    ) {
        loading.postValue(
            Pair(
                load,
                stringRes
            )
        )
    }

    fun getLoadingState(): LiveData<Pair<Boolean, String?>> = loading

    fun getOnSyncDone(): LiveData<Boolean> = syncDoneLD

    fun setSyncDone(done: Boolean) = syncDoneLD.postValue(done)

    fun syncDocuments(date: String?) {
        // A null or empty date returns at once, with no loading state and no syncDone post.
        if (date.isNullOrEmpty()) return
        viewModelScope.launch {
            setLoadingState(true)
            withContext(ioDispatcher) {
                // The flag is cleared after the outer catch, so it is reset even when the sync
                // throws an Exception.
                Sync.SYNCING = true
                try {
                    val app: Context = app.applicationContext

                    // If critical data does not sync, no headers are fetched, but syncDone and
                    // loading=false are still posted below.
                    if (Zapi.getInstance(app).syncCriticalData(true)) {
                        var skip = 0
                        var documentsHeaders =
                            DocumentsComunicator.getInstance(app)
                                .getDocumentsHeadersFromDate(date, skip)
                        // Headers come in pages of 50; keep fetching until the server returns none
                        do {
                            // Taken once per page and compared against each GT's unload date-time.
                            val now = LocalDateTime.now()
                            documentsHeaders?.let { docList ->
                                for (d in docList) {
                                    // When force is true, the header is replaced by the full
                                    // document. This happens for documents of the current till
                                    // day, unpaid credit invoices and credit notes, GR with
                                    // compdoc 0, GT whose unload moment is still ahead, and every
                                    // GD.
                                    var force = false
                                    try {
                                        if (GlobalCaixa.dia != null && d.data == GlobalCaixa.dia?.data
                                        )
                                            force = true
                                        if (d.docType === DocType.FaturaACredito && d.pago == 0) force =
                                            true
                                        if (d.docType === DocType.NotaDeCredito && d.pago == 0) force =
                                            true
                                        if (d.docType === DocType.GR && d.compdoc == 0) force = true
                                        if (d.docType === DocType.GT) {
                                            // An unparsable date falls back to 1900-01-01 and an
                                            // unparsable time to midnight. A GT with no unload
                                            // date but time "10:00:00" becomes 1900-01-01T10:00,
                                            // which is before now, so this rule does not force it.
                                            val dataDataDescarga =
                                                try {
                                                    LocalDate.parse(d.datadescarga)
                                                } catch (ex: java.lang.Exception) {
                                                    LocalDate.parse("1900-01-01")
                                                }
                                            val dataHoraDescarga =
                                                try {
                                                    LocalTime.parse(d.horadescarga)
                                                } catch (ex: java.lang.Exception) {
                                                    LocalTime.parse("00:00:00")
                                                }
                                            if (now.isBefore(
                                                    LocalDateTime.of(
                                                        dataDataDescarga,
                                                        dataHoraDescarga
                                                    )
                                                )
                                            ) force = true
                                        }
                                        if (d.docType === DocType.GD) force = true
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    if (force) {
                                        val good =
                                            DocumentsComunicator.getInstance(app).getDocument(
                                                d.doc,
                                                d.serie,
                                                d.numero
                                            )
                                        // If the full fetch returns null, nothing is stored for
                                        // this document, not even its header.
                                        if (good != null) {
                                            // Both branches zero sync before inserting.
                                            good.sync = 0
                                            DbAdapter.getInstance(app)
                                                .InsertDocumento(good)
                                        }
                                    } else {
                                        d.sync = 0
                                        DbAdapter.getInstance(app)
                                            .InsertDocumento(d)
                                    }
                                }
                            }

                            // Offsets go 0, 50, 100 and so on. The loop ends only when the server
                            // call returns null.
                            ++skip
                            documentsHeaders = DocumentsComunicator.getInstance(app)
                                .getDocumentsHeadersFromDate(date, 50 * skip)
                        } while (documentsHeaders != null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Sync.SYNCING = false
            }
            // Runs after the IO block whether the sync succeeded, failed or was skipped.
            syncDoneLD.postValue(true)
            setLoadingState(false)
        }
    }

    /**
     * Has no replay, so an emit with no active collector is dropped.
     */
    private val docDownloadedFlow = MutableSharedFlow<Documento>()
    private val onGTImportedMutable = MutableSharedFlow<Boolean>()

    val onGTImportedFlow: Flow<Boolean>
        get() = onGTImportedMutable

    fun getOnDocDownloaded(): Flow<Documento> = docDownloadedFlow

    fun getDocCoroutine(localDoc: Documento, state: FragmentState) {
        currentState = state
        // The whole body runs on the IO dispatcher. setLoadingState uses postValue, so calling it
        // here is fine.
        viewModelScope.launch(ioDispatcher) {
            val msg =
                app.getString(R.string.DownloadingDocMsg) + " " + app.getString(R.string.document) + "\n'" + localDoc.doc + " " + localDoc.serie + "/" + localDoc.numero + "'..."
            setLoadingState(true, msg)

            val downloadedDoc = DocumentsComunicator.getInstance(app).getDocument(
                localDoc.doc, localDoc.serie, localDoc.numero
            )
            // Only a successful download is written to the local database.
            downloadedDoc?.let { DbAdapter.getInstance(app).InsertDocumento(it) }

            setLoadingState(false)
            // Falls back to the local copy, so the collector always gets a document, even one that
            // was not refreshed.
            docDownloadedFlow.emit(downloadedDoc ?: localDoc)
        }
    }

    fun importGTToConsumo(doc: Documento) {
        // A GT without sales lines does nothing and emits nothing.
        if (doc.vendas.isNullOrEmpty()) return
        viewModelScope.launch {
            // Prices are treated as VAT-inclusive when the PRECO_PRODUTOS setting is "0", which is
            // also its default when unset.
            val priceWithVat: Boolean = Zapi.getInstance(app).store.getSetting(pt.dorririx.zsposmobile.models.StoreConfiguration.PRECO_PRODUTOS, "0") == "0"
            // Each sales line is converted and inserted as its own consumption row.
            for (v in doc.vendas) {
                val consumo = v.toConsumo(priceWithVat)
                DbAdapter.getInstance(app).insertConsumo(consumo, 0, false)
            }
            // Each UI update has its own try, so a failure in one only logs a warning and the next
            // step still runs.
            try {
                Global.getInstance().mViewPager.setCurrentItem(2, true)
            } catch (e: java.lang.Exception) {
                Logger.w(e.localizedMessage)
            }
            try {
                Global.getInstance().consumoAdapter.loadConsumo()
            } catch (e: java.lang.Exception) {
                Logger.w(e.localizedMessage)
            }
            // Sits outside any try, so the emit below happens only if this call returns normally.
            Global.getInstance().setDefaultDocAsGT(app)

            // Like the download flow, this has no replay and reaches only collectors that are
            // already active.
            onGTImportedMutable.emit(true)
        }
    }
}
