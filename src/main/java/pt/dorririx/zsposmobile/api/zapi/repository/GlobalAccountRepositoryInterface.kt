/*
 * Suspend contract for receipts: a DocumentRequest yields a Documento and a ReceiptRequest yields
 * a ReceiptDTO, and either success may carry null.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.zapi.model.receipts.DocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDTO
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequest

interface GlobalAccountRepositoryInterface {

    suspend fun getReceipts(request: DocumentRequest): Result<Documento?>

    suspend fun saveReceipts(request: ReceiptRequest): Result<ReceiptDTO?>
}
