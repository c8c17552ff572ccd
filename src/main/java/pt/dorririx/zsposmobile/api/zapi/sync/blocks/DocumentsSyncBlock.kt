/*
 * Pushes pending sales documents to the server, sends cancellations, pulls changed server
 * documents into the local database, and then reconciles what is left. The download method works
 * in phases, in this order: upload each pending batch, send cancelled documents, page through
 * server changes, settle local leftovers, and refresh valid global guides. A shared list,
 * docsToSync, carries every pending document from the first phase into the later ones. Each entry
 * is removed once the server copy accounts for it. The method ends by converting budgets and
 * marking the store's SAF-T date when nothing is left pending.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.StoreRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Both repositories return result objects. Any failed server call in download returns
 * BlockStatus.Error at once and skips all later phases.
 */
class DocumentsSyncBlock @Inject constructor(
    private val docsRepo: DocumentsRepositoryInterface,
    private val storeRepo: StoreRepositoryInterface,
) : SyncBlockContract {

    override val type: SyncBlockType = SyncBlockType.Documents
    /**
     * Key under which DbAdapterEntidades stores the last insert date used to page server changes.
     */
    override val syncEntityName: String = "document"

    /**
     * Reports success with a count of zero and does no work here. Sending documents happens inside
     * download.
     */
    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        return BlockStatus.Success(0)
    }

    /**
     * The count returned in Success is the number of server documents written locally during the
     * paged download, not the number still pending.
     */
    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        Logger.log("Sync Documents Init...")

        if (resetEntity) {
            DbAdapterEntidades.resetDocumentos()
        }

        val docsToSync = ArrayList<Documento>()
        var hadDocsToSync = false
        // Clears in-sync marks for this store before starting, so a run that was cut off earlier
        // does not leave documents flagged. The same call repeats after the batch loop.
        DbAdapterDocumentos.resetInSyncStatus(storeCode)

        // Every fetched batch is added to docsToSync, so the list holds all documents seen in this
        // run until each one is resolved.
        var docs = DbAdapterDocumentos.getNextDocumentToSync()
        docsToSync.addAll(docs)

        // The loop ends only when getNextDocumentToSync returns an empty list. Each document is
        // marked in sync before it is handled.
        while (docs.isNotEmpty()) {
            hadDocsToSync = true
            val docsStack = ArrayList<Documento>()

            for (doc in docs) {
                DbAdapterDocumentos.setDocumentInSync(doc)
                docsStack.clear()
                // docsStack always holds just the current document, which is what saveDocuments
                // receives.
                docsStack.add(doc)

                // The trim drops spaces and control characters before comparing. For these
                // documents nothing is uploaded: the server copy replaces the local row, or the
                // local row is kept with sync 0 when the server has none. In both cases the
                // document leaves docsToSync.
                if (doc.atDocCodeSource?.trim { it <= ' ' } == "I") {
                    // Check if they exist in the server
                    val fullDoc = docsRepo.getFullDocument(doc.doc, doc.serie, doc.numero)
                    if (fullDoc.isFailure) {
                        fullDoc.exceptionOrNull()?.let {
                            Logger.e(it)
                            return BlockStatus.Error(it)
                        }
                    }
                    val fullDocResult = fullDoc.getOrNull()
                    if (fullDocResult != null) {
                        fullDocResult.sync = 0
                        DbAdapterDocumentos.insertDocumento(fullDocResult)
                    } else {
                        doc.sync = 0
                        DbAdapterDocumentos.insertDocumento(doc)
                    }
                    val sameDoc = docsToSync.find {
                        it.numero == doc.numero && it.doc == doc.doc && it.serie == doc.serie
                    }
                    if (sameDoc != null) {
                        docsToSync.remove(sameDoc)
                    }
                } else {
                    // Check if exists in server
                    if (!(doc.doc != DocType.Recibo.sigla && doc.vendas.isNotEmpty() ||
                            doc.doc == DocType.Recibo.sigla && doc.compensacoes.isNotEmpty() ||
                            doc.doc == DocType.RCA.sigla)
                    ) {
                        // Reached only when the document lacks its detail lines. For example, a
                        // receipt with no compensacoes, or a non-receipt with no vendas. RCA
                        // documents never come here. Each non-empty list from the server fills the
                        // matching local list before saving.
                        val fullDoc = docsRepo.getFullDocument(doc.doc, doc.serie, doc.numero)
                        if (fullDoc.isFailure) {
                            fullDoc.exceptionOrNull()?.let {
                                Logger.e(it)
                                // Falhou ao tentar obter o documento do servidor
                                return BlockStatus.Error(it)
                            }
                        }
                        // Stops processing this batch when the server has no such document
                        val fullDocResult = fullDoc.getOrNull() ?: break
                        if (fullDocResult.compensacoes.isNotEmpty()) doc.compensacoes = fullDocResult.compensacoes
                        if (fullDocResult.vendas.isNotEmpty()) doc.vendas = fullDocResult.vendas
                        if (fullDocResult.documentosPagamento.isNotEmpty()) doc.documentosPagamento = fullDocResult.documentosPagamento
                        doc.sync = 0
                        DbAdapterDocumentos.insertDocumento(doc)
                        docsStack.clear()
                        docsStack.add(doc)
                        val sameDoc = docsToSync.find {
                            it.numero == doc.numero && it.doc == doc.doc && it.serie == doc.serie
                        }
                        if (sameDoc != null) {
                            docsToSync.remove(sameDoc)
                        }
                    }
                    // Save
                    val saveResult = docsRepo.saveDocuments(docsStack)
                    // On success the document is marked synced but stays in docsToSync, so the
                    // paged download or the leftover pass still checks it.
                    if (saveResult.isSuccess) {
                        DbAdapterDocumentos.setDocumentoSynced(doc)
                    } else {
                        saveResult.exceptionOrNull()?.let { Logger.e(it) }
                        // Verificar o documento do servidor
                        val fullDoc = docsRepo.getFullDocument(doc.doc, doc.serie, doc.numero)
                        if (fullDoc.isFailure) {
                            fullDoc.exceptionOrNull()?.let {
                                Logger.e(it)
                                // Falhou ao tentar obter o documento do servidor
                                return BlockStatus.Error(it)
                            }
                        }
                        val fullDocResult = fullDoc.getOrNull()
                        if (fullDocResult != null) {
                            // After a failed save, the server copy is adopted only when pago,
                            // anulado and deve all match the local values. Otherwise the local
                            // document stays pending in docsToSync.
                            if (doc.pago == fullDocResult.pago &&
                                doc.anulado == fullDocResult.anulado &&
                                doc.deve == fullDocResult.deve
                            ) {
                                fullDocResult.sync = 0
                                DbAdapterDocumentos.insertDocumento(fullDocResult)
                                val sameDoc = docsToSync.find {
                                    it.numero == doc.numero && it.doc == doc.doc && it.serie == doc.serie
                                }
                                if (sameDoc != null) {
                                    docsToSync.remove(sameDoc)
                                }
                            }
                        }
                    }
                }
            }
            docs = DbAdapterDocumentos.getNextDocumentToSync()
            docsToSync.addAll(docs)
        }

        DbAdapterDocumentos.resetInSyncStatus(storeCode)

        // Cancelled documents are sent one at a time. Each one that succeeds is marked synced, and
        // the first failure stops the whole download.
        val docsAnulados = DbAdapterDocumentos.getDocsAnuladosToSync()
        for (d in docsAnulados) {
            val result = docsRepo.anularDocumento(d)
            if (result.isFailure) {
                result.exceptionOrNull()?.let { 
                    Logger.e(it)
                    return BlockStatus.Error(it) 
                }
            } else {
                DbAdapterDocumentos.setDocumentoSynced(d)
            }
        }

        var remaining = 0

        // The paged download runs when the caller asks for it, or when at least one local batch
        // was processed in this run.
        if (needsToSync || hadDocsToSync) {
            val lastUpdate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
            var start = 0
            var maxInsert: String? = null

            while (true) {
                // start is a page index that goes up by one per page. lastUpdate stays fixed for
                // the whole loop.
                val result = docsRepo.getFullDocuments(lastUpdate, start)
                if (result.isFailure) {
                    result.exceptionOrNull()?.let { 
                        Logger.e(it)
                        return BlockStatus.Error(it) 
                    }
                }

                // A failed call has already returned, so an empty list here means the server had
                // no more documents.
                val docsList = result.getOrElse { emptyList<Documento>() }
                if (docsList.isEmpty()) {
                    // The stored date moves only if at least one page arrived. Example: pages 0
                    // and 1 return documents and page 2 is empty, so start is 2. The saved value
                    // is then the lastupdate of the final document on page 1.
                    if (start > 0) {
                        DbAdapterEntidades.setLastInsertDate(syncEntityName, maxInsert)
                    }
                    break
                }
                maxInsert = docsList.last().lastupdate

                for (serverDoc in docsList) {
                    var existInDb = false

                    // Remove from local pending if downloaded
                    val docInDb = docsToSync.find {
                        it.numero == serverDoc.numero && it.doc == serverDoc.doc && it.serie == serverDoc.serie
                    }
                    // indexOf on a null match gives -1, so the removal below is skipped for server
                    // documents that were not pending.
                    val docInDbPos = docsToSync.indexOf(docInDb)

                    // Local Database check
                    val localDoc = DbAdapterDocumentos.getDocument(serverDoc.doc, serverDoc.serie, serverDoc.numero)
                    // A pending local document whose pago, anulado or deve differs from the server
                    // is written back with sync 1. The server version is then skipped and not
                    // counted.
                    if (docInDb != null && localDoc != null) {
                        if (localDoc.pago != serverDoc.pago ||
                            localDoc.anulado != serverDoc.anulado ||
                            localDoc.deve != serverDoc.deve
                        ) {
                            localDoc.sync = 1
                            DbAdapterDocumentos.insertDocumento(localDoc)
                            existInDb = true
                        }
                    }

                    if (!existInDb) {
                        val now = LocalDateTime.now()
                        // These defaults are used when the unload date or time is empty or fails
                        // to parse. A missing value therefore gives a timestamp already in the
                        // past.
                        var dataDesc = LocalDate.parse("2000-01-01")
                        var horaDesc = LocalTime.parse("00:00:00")
                        try {
                            if (!serverDoc.datadescarga.isNullOrEmpty()) dataDesc = LocalDate.parse(serverDoc.datadescarga)
                        } catch (e: Exception) { Logger.e("Error parsing date. ${serverDoc.datadescarga}", e) }

                        try {
                            if (!serverDoc.horadescarga.isNullOrEmpty()) horaDesc = LocalTime.parse(serverDoc.horadescarga)
                        } catch (e: Exception) { Logger.e("Error parsing time. ${serverDoc.horadescarga}", e) }

                        val dateTimeDesc = dataDesc.atTime(horaDesc)

                        // Each check can only turn the flag on, because the first check starts
                        // from false. The result is relevant if any rule matches: the document's
                        // date equals the open cash day, an unpaid FA or NC, a GR with compdoc 0,
                        // a GT whose unload time is still ahead, or any GD.
                        var isRelevant = false
                        try {
                            if (GlobalCaixa.dia != null && serverDoc.data != null) {
                                // If it's the currently open cash day
                                isRelevant = serverDoc.data == GlobalCaixa.dia?.data
                            }
                            if (serverDoc.doc == "FA") {
                                if (serverDoc.pago == 0) isRelevant = true
                            }
                            if (serverDoc.doc == "NC") {
                                if (serverDoc.pago == 0) isRelevant = true
                            }
                            if (serverDoc.doc == "GR") {
                                if (serverDoc.compdoc == 0) isRelevant = true
                            }
                            if (serverDoc.doc == "GT") {
                                if (now.isBefore(dateTimeDesc)) isRelevant = true
                            }
                            if (serverDoc.doc == "GD") {
                                isRelevant = true
                            }
                        } catch (e: Exception) {
                            Logger.e(e)
                        }

                        // Relevant documents are fetched in full. All others are stored as the
                        // summary from the page. If the full fetch returns nothing, no row is
                        // written, though the count below still increases.
                        if (isRelevant) {
                            val fullDoc = docsRepo.getFullDocument(serverDoc.doc, serverDoc.serie, serverDoc.numero)
                            if (fullDoc.isFailure) {
                                fullDoc.exceptionOrNull()?.let { 
                                    Logger.e(it)
                                    return BlockStatus.Error(it) 
                                }
                            }
                            val fullDocResult = fullDoc.getOrNull()
                            if (fullDocResult != null) {
                                fullDocResult.sync = 0
                                DbAdapterDocumentos.insertDocumento(fullDocResult)
                            }
                        } else {
                            serverDoc.sync = 0
                            DbAdapterDocumentos.insertDocumento(serverDoc)
                        }

                        remaining++ // Inserts 
                    }

                    if (docInDbPos >= 0) {
                        docsToSync.removeAt(docInDbPos)
                    }
                }
                start++
            }

            // Local documents that were not part of the download
            for (d in docsToSync) {
                // Pending documents the download never returned are checked one by one. The server
                // copy is kept when the three status fields match. Otherwise the local document is
                // written with sync 1 so it stays pending.
                val fullDoc = docsRepo.getFullDocument(d.doc, d.serie, d.numero)
                if (fullDoc.isFailure) {
                    fullDoc.exceptionOrNull()?.let {
                        Logger.e(it)
                        return BlockStatus.Error(it)
                    }
                }
                val fullDocResult = fullDoc.getOrNull()
                if (fullDocResult != null &&
                    d.pago == fullDocResult.pago &&
                    d.anulado == fullDocResult.anulado &&
                    d.deve == fullDocResult.deve
                ) {
                    fullDocResult.sync = 0
                    DbAdapterDocumentos.insertDocumento(fullDocResult)
                } else {
                    d.sync = 1
                    DbAdapterDocumentos.insertDocumento(d)
                }
            }

            // Every valid global guide is refreshed from the server. When the server has none, the
            // local guide is kept with sync 0.
            val guiasGlobais = DbAdapterDocumentos.getGuiasGlobaisValidas()
            for (guia in guiasGlobais) {
                val fullDoc = docsRepo.getFullDocument(guia.doc, guia.serie, guia.numero)
                if (fullDoc.isFailure) {
                    fullDoc.exceptionOrNull()?.let {
                        Logger.e(it)
                        return BlockStatus.Error(it)
                    }
                }
                val fullDocResult = fullDoc.getOrNull()
                if (fullDocResult != null) {
                    fullDocResult.sync = 0
                    DbAdapterDocumentos.insertDocumento(fullDocResult)
                } else {
                    guia.sync = 0
                    DbAdapterDocumentos.insertDocumento(guia)
                }
            }
        }
        
        Logger.log("Sync Documents Complete!")
        val dbAdapter = DbAdapter.getInstance(ZSPosMobile.appContext)
        // Runs after every successful download, even when the paged phase was skipped.
        dbAdapter.convertOrcamentos()

        setSaftOK()
        return BlockStatus.Success(remaining)
    }

    /**
     * The store is stamped only when the local count of documents to sync is zero and a store row
     * exists. It records today's date as saft and the current date-time as lastupdate before
     * sending the store to the server.
     */
    private suspend fun setSaftOK() {
        val countDocsPendentes = DbAdapterDocumentos.getDocumentsToSyncCount()
        if (countDocsPendentes == 0) {
            val store = DbAdapterStore.getStore()
            if (store != null) {
                store.saft = TimeTools.currentDate()
                store.lastupdate = TimeTools.currentDateTime()
                storeRepo.setStoreSynced(store)
            }
        }
    }
}
