/*
 * Suspend contract for document traffic. It covers paged full-document reads since a last update
 * or from a date, and a single lookup by doc, serie and numero. It also covers open documents per
 * client code, sales in a time range, and numbering series reads and saves. Cancellation and AT
 * submission with a chosen ATDocType are included too.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import java.time.LocalDateTime

import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Numdocserie
import pt.dorririx.zsposmobile.models.TopATResponse

interface DocumentsRepositoryInterface {

    suspend fun anularDocumento(doc: Documento): Result<Unit>

    suspend fun getFullDocument(doc: String, serie: String, numero: Int): Result<Documento>

    suspend fun saveDocuments(docs: List<Documento>): Result<Unit>

    suspend fun getFullDocuments(lastUpdate: String, pageIndex: Int): Result<List<Documento>>

    suspend fun getFullDocumentsFromDate(date: String, pageIndex: Int): Result<List<Documento>>

    suspend fun getNumDocSeries(): Result<List<Numdocserie>>

    suspend fun getOpenDocuments(clientCode: Int): Result<List<Documento>>

    /**
     * Unlike the String dates used by the other reads here, this range takes LocalDateTime values.
     */
    suspend fun getSalesDocuments(startDate: LocalDateTime, endDate: LocalDateTime): Result<List<Documento>>

    suspend fun saveNumDocSeries(nds: List<Numdocserie>): Result<Unit>

    suspend fun sendATDocument(doc: Documento, atDocType: ATDocType): Result<TopATResponse>
}
