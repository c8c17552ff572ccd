/*
 * Declares the Freebee loyalty calls: register the terminal, open a transaction with the total and
 * consumed items, request actions, close it with the loyalty id and the new document number, and
 * refund or void afterwards. Each call takes the language code and wraps the service's answer in a
 * Result.
 */
package pt.dorririx.zsposmobile.api.freebee.repository

import pt.dorririx.zsposmobile.api.freebee.models.FreebeeActionRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Documento

/**
 * Freebee loyalty calls; failures come back as Result failures.
 */
interface FreebeeRepositoryInterface {

    suspend fun registerTerminal(lingua: String): Result<FreebeeResponse>

    suspend fun initTransaction(lingua: String, total: Double, consumo: List<Consumo>): Result<FreebeeResponse>

    suspend fun requestAction(lingua: String, req: FreebeeActionRequest): Result<FreebeeResponse>

    suspend fun endTransaction(lingua: String, idLoyalty: Int, newdoc: String, total: Double): Result<FreebeeResponse>

    suspend fun processRefund(
        lingua: String,
        originDocSerieNum: String,
        refundDocSerieNum: String,
        vendas: List<Documento.Venda>,
        total: Double
    ): Result<FreebeeResponse>

    suspend fun voidTransaction(lingua: String, transactionID: String): Result<FreebeeResponse>
}
