/*
 * Sends a batch of documents to the documents service in one request and turns any status other
 * than 201 into a failure that carries the service's status message.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.SaveDocumentsRequest
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.models.Documento
import kotlin.text.take

suspend fun saveDocuments(docs: List<Documento>, repository: DocumentsRepository): Result<Unit> {


    // Truncates nome to 50 and morada to 500 characters in place, which changes the caller's
    // objects; null values stay null.
    docs.forEach {
        it.nome = it.nome?.take(50)
        it.morada = it.morada?.take(500)
    }

    val rw = repository.service.saveDocuments(
        SaveDocumentsRequest(
            authHash = repository.base.getAuthHash(),
            documents = docs
        )
    )
    // A missing response also fails, because a null status is not 201.
    if (rw.response?.statusCode != 201)
        return Result.failure(ZSException(messageResource = MessageResource.ResourceStringWithMessage(
            R.string.error_sending_docs,
            rw.response?.statusMessage?: "")))

    return Result.success(Unit)
}
