/*
 * Keeps the local document-number series in step with the server, returning Result rather than
 * BlockStatus. upload sends the series flagged for sync and clears their flag only after the
 * server accepts them. download can first reset local series and consumption data. It then stores
 * the server's series, raising the number wherever a local document has already passed it, and
 * records the sync date.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie
import pt.dorririx.zsposmobile.helpers.Logger

class NumDocSerieSyncBlock @Inject constructor(
    private val docsRepo: DocumentsRepositoryInterface
    ) {
    init {
        Logger.w("INITS", "NumDocSerieSyncBlock initialized")
    }

    suspend fun upload(): Result<Unit> {

        try {
            val numdocseries = DbAdapterNumDocSerie.getNumDocSeriesToSync()
            if (numdocseries.isNotEmpty()) {
                // getOrThrow turns a failed send into the catch below, so the flags stay set and
                // the same series are sent again next time.
                docsRepo.saveNumDocSeries(numdocseries).getOrThrow()
                // mark as not need to sync
                numdocseries.forEach { numdocserie ->
                    numdocserie.sync = 0
                    DbAdapterNumDocSerie.insertNumDocSeries(numdocserie)
                }
            }
        } catch (exception: Exception) {
            return Result.failure(exception)
        }

        return Result.success(Unit)

    }

    suspend fun download(resetDB: Boolean): Result<Unit> {
        try {
            if (resetDB) {
                DbAdapterEntidades.resetNumDocSeries()
                DbAdapterConsumo.clearConsumo()
            }

            val result = docsRepo.getNumDocSeries()
            // A failed fetch throws into the catch and returns failure.
            val serverNumDocSeries = result.getOrThrow() ?: emptyList()

            if (serverNumDocSeries.isNotEmpty()) {

                // keep the local number when the local last document is ahead of the server
                serverNumDocSeries.forEach { remoteSerie ->
                    val lastDocument = DbAdapterDocumentos.getLastDocument(remoteSerie.doc, remoteSerie.serie, remoteSerie.loja)

                    // Prevents reusing a number: if the server says 10 but the last local document
                    // for that doc, serie and loja is 12, the stored series takes 12 and that
                    // document's hash.
                    if (lastDocument != null && lastDocument.numero > remoteSerie.numero) {
                        remoteSerie.numero = lastDocument.numero
                        remoteSerie.lastHash = lastDocument.hash
                    }

                    remoteSerie.sync = 0
                    DbAdapterNumDocSerie.insertNumDocSeries(remoteSerie)
                }

                val firstRecord = serverNumDocSeries.firstOrNull()
                // The date comes from the first record in server order, and it is left unchanged
                // when the server returns no series.
                DbAdapterEntidades.setLastInsertDate("numdocseries", firstRecord?.lastupdate)
            }
            return Result.success(Unit)
        } catch (exception: Exception) {
            return Result.failure(exception)
        }
    }

}
