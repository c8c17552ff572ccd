/*
 * Fetches the sales documents dated within a date range by sending the auth hash and a text filter
 * condition to the documents service. A missing response, content or document list becomes an
 * empty list, so this only returns success, and exceptions from the call propagate.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import java.time.LocalDateTime

import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentsResponse
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.toDateTimeString

suspend fun getSalesDocuments(startDate: LocalDateTime, endDate: LocalDateTime, repository: DocumentsRepository): Result<List<Documento>> {


    // Both date bounds are inclusive, and only the listed doc codes with anulado=0 match.
    val documentConditionRequest = DocumentConditionRequest(
        authHash = repository.base.getAuthHash(),
        condition = ConditionsRequest("(data >= '${toDateTimeString(startDate)}' AND data <= '${toDateTimeString(endDate)}') AND (doc IN ('FA', 'FS', 'FT', 'NC', 'RC', 'TK', 'VD', 'ZT') AND (anulado=0))")

        )
    val documents = repository.service.getFullDocuments(documentConditionRequest).response?.content?.documents ?: emptyList()


    return Result.success(documents)
}
