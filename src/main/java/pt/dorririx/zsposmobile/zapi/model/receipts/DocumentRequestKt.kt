/*
 * Copies a Documento's loja, numero, doc and serie into the matching DocumentRequest fields for a
 * receipt request.
 */
@file:JvmName("DocumentRequestKt")

package pt.dorririx.zsposmobile.zapi.model.receipts

import pt.dorririx.zsposmobile.models.Documento

fun Documento.toDocumentRequest(): DocumentRequest {
    return DocumentRequest(
        store = this.loja,
        number = this.numero,
        doc = this.doc,
        serie = this.serie
    )
}
