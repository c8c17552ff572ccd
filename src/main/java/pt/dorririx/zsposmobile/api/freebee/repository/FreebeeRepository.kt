/*
 * Builds XML requests for the Freebee service and sends them through the injected FreebeeService,
 * wrapping each reply or thrown exception in a Result. Registration, transaction start, action and
 * transaction end each use a local attempt function that resends the same request once after a
 * SocketTimeoutException. Refund and void are sent a single time. The request builders read the
 * terminal ID from Freebee, the timestamp from TimeTools and product classifications from
 * DbAdapterProdutos. The end-of-transaction builder also reads the current consumption from
 * DbAdapterConsumo instead of taking it as a parameter.
 */
package pt.dorririx.zsposmobile.api.freebee.repository

import java.net.SocketTimeoutException
import javax.inject.Inject
import javax.inject.Singleton
import pt.dorririx.zsposmobile.api.freebee.FreebeeService
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeActionRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeRegisterRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeRequest.Linha
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.integrations.freebee.Freebee
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * One instance is shared through injection, and it holds no mutable fields of its own, so its
 * methods keep no state between calls.
 */
@Singleton
class FreebeeRepository @Inject constructor(
    private val service: FreebeeService

): FreebeeRepositoryInterface {

    /**
     * Sends a registration carrying this terminal's ID and the given language. The result is
     * either the service's reply or the exception that ended the last attempt.
     */
    override suspend fun registerTerminal(lingua: String): Result<FreebeeResponse> {

        val request = FreebeeRegisterRequest(
            idPrograma = "999999999",
            idTerminal = Freebee.terminalID,
            lingua = lingua
        )

        // Retries once when the request times out
        suspend fun attempt(req: FreebeeRegisterRequest, retry: Boolean = true): Result<FreebeeResponse> {

            // The XML is rebuilt from the same request object on each attempt, so a retry sends
            // the same content.
            val xml = req.toXML()

            return try {
                Result.success(service.registerTerminal(xml))
            } catch (e: Exception) {

                // Only a timeout on the first attempt is retried, because the recursive call
                // passes retry = false. At most two sends happen, and any other exception or a
                // second timeout becomes a failure.
                if (e is SocketTimeoutException && retry) {
                    attempt(req, false)
                } else {
                    Result.failure(e)
                }
            }
        }

        return attempt(request)
    }


    /**
     * Starts a transaction from the caller's consumption lines and total. The request carries an
     * empty id_dorririx and id_yloyalty 0.
     */
    override suspend fun initTransaction(lingua: String, total: Double, consumo: List<Consumo>): Result<FreebeeResponse> {

        val request = getInitTransactionRequest(lingua, total, consumo)

        suspend fun attempt(req: FreebeeRequest, retry: Boolean = true): Result<FreebeeResponse> {

            return try {
                val xml = req.toXML()
                Result.success(
                    service.initTransaction(xml)
                )
            } catch (e: Exception) {

                if (e is SocketTimeoutException && retry) {
                    attempt(req, false)
                } else {
                    Result.failure(e)
                }
            }
        }

        return attempt(request)
    }

    override suspend fun requestAction(lingua: String, req: FreebeeActionRequest): Result<FreebeeResponse> {

        // This overwrites fields on the caller's request object, so the caller sees id_dorririx
        // emptied and the terminal and language replaced.
        req.id_dorririx = ""
        req.id_terminal = Freebee.terminalID
        req.lingua = lingua

        // The non-null assertion turns a null XML into a NullPointerException. That exception is
        // caught below and returned as a failure, without a retry.
        suspend fun attempt(req: FreebeeActionRequest, retry: Boolean = true): Result<FreebeeResponse> {
            return try {
                Result.success(
                    service.requestAction(req.toXML()!!)
                )
            } catch (e: Exception) {

                if (e is SocketTimeoutException && retry) {
                    attempt(req, false)
                } else {
                    Result.failure(e)
                }
            }
        }

        return attempt(req)
    }

    /**
     * Closes a transaction under the new document identifier and loyalty ID. Its lines come from
     * whatever DbAdapterConsumo holds at call time, not from the caller.
     */
    override suspend fun endTransaction(lingua: String, idLoyalty: Int,  newdoc: String, total: Double): Result<FreebeeResponse> {

        val request = getEndTransactionRequest(lingua, idLoyalty, newdoc, total)

        suspend fun attempt(request: FreebeeRequest, retry: Boolean = true): Result<FreebeeResponse> {

            return try {
                val xml = request.toXML()
                Result.success(
                    service.endTransacao(xml)
                )
            } catch (e: Exception) {

                if (e is SocketTimeoutException && retry) {
                    attempt(request, false)
                } else {
                    Result.failure(e)
                }
            }
        }

        return attempt(request)
    }

    /**
     * Makes one send with no timeout retry. getNCRequest builds the XML before the try, so an
     * exception while building it is thrown to the caller instead of being wrapped in a Result.
     */
    override suspend fun processRefund(lingua: String, originDocSerieNum: String, refundDocSerieNum: String, vendas: List<Documento.Venda>, total: Double): Result<FreebeeResponse> {

        val ncRequest = getNCRequest(lingua, originDocSerieNum, refundDocSerieNum, vendas, total)

        try {

            return Result.success(
                service.processRefund(ncRequest)
            )

        } catch (e: Exception) {

            return Result.failure(e)
        }
    }

    /**
     * Sends only the transaction ID, terminal ID and language, with no lines or totals, and makes
     * a single send.
     */
    override suspend fun voidTransaction(lingua: String, transactionID: String): Result<FreebeeResponse>  {

        val request =  FreebeeRequest()
        request.id_dorririx = transactionID
        request.id_terminal = Freebee.terminalID
        request.lingua = lingua

        val xml = request.toXML()

        try {

            return Result.success(
                service.voidTransaction(xml)
            )

        } catch (e: Exception) {

            return Result.failure(e)
        }
    }

    /**
     * Each line's discount is the line value minus price times quantity. For example, price 2.5,
     * quantity 2 and value 4.0 give total 5.0, desconto -1.0 and totalComDesconto 4.0. The header
     * keeps desconto 0 and uses the passed total for both subtotal and total.
     */
    private fun getInitTransactionRequest(lingua: String, total: Double, consumo: List<Consumo>): FreebeeRequest {

        val request =  FreebeeRequest()
        request.id_dorririx = ""
        request.id_terminal = Freebee.terminalID
        request.id_yloyalty = 0
        request.subtotal = total
        request.desconto = 0.0
        request.total = total
        request.dataehora = TimeTools.currentDateTime()
        request.lingua = lingua

        val linhas = mutableListOf<Linha>()

        for (c in consumo) {

            // One family and subfamily lookup is made per consumption line; its codes and names
            // fill the four class fields.
            val classification = DbAdapterProdutos.getProductFamilyAndSubFamily(c.id_Produto)

            linhas.add(Linha(
                productGTIN = c.codigo,
                idYzonesoft = c.id_Produto,
                descricao = c.descricao ?: "",
                preco = c.preco,
                quantidade = c.qtd,
                total = c.preco * c.qtd,
                desconto = c.valor - (c.preco * c.qtd),
                totalComDesconto = c.valor,
                iva = c.iva,
                classFamCode = classification.familiaCode,
                classSubfamCode = classification.subfamiliaCode,
                classFamName = classification.familiaNome,
                classSubfamName = classification.subfamiliaNome
            ))
        }

        request.linhas = linhas

        return request
    }

    /**
     * Unlike the start request, each line's total is the already-discounted value and desconto is
     * fixed at 0. A line with value 4.0 therefore has both total and totalComDesconto at 4.0.
     */
    private  fun getEndTransactionRequest(lingua: String, idLoyalty: Int, newDoc: String, total: Double): FreebeeRequest {

        val freebeeRequest = FreebeeRequest()
        freebeeRequest.id_dorririx = newDoc
        freebeeRequest.id_terminal = Freebee.terminalID
        freebeeRequest.id_yloyalty = idLoyalty
        freebeeRequest.subtotal = total
        freebeeRequest.desconto = 0.0
        freebeeRequest.total = total
        freebeeRequest.dataehora = TimeTools.currentDateTime()
        freebeeRequest.lingua = lingua

        val linhas = mutableListOf<Linha>()
        // The lines are taken from the stored consumption here, so they can differ from the list
        // passed to initTransaction if the stored data changed in between.
        val consumo = DbAdapterConsumo.getConsumoToDisplay()

        for (c in consumo) {

            val classification = DbAdapterProdutos.getProductFamilyAndSubFamily(c.id_Produto)

            linhas.add(
                Linha(
                    productGTIN = c.codigo,
                    idYzonesoft = c.id_Produto,
                    descricao = c.descricao ?: "",
                    preco = c.preco,
                    quantidade = c.qtd,
                    total = c.valor,
                    desconto = 0.0,
                    totalComDesconto = c.valor,
                    iva = c.iva,
                    classFamCode = classification.familiaCode,
                    classSubfamCode = classification.subfamiliaCode,
                    classFamName = classification.familiaNome,
                    classSubfamName = classification.subfamiliaNome
                )
            )
        }

        freebeeRequest.linhas = linhas

        return freebeeRequest
    }


    /**
     * Builds a credit note that links the refund document to the original serie number, with the
     * header totals negated. For example, a total of 12.0 becomes subtotal -12.0 and total -12.0.
     * Line amounts are copied from the sale lines as given, without negation. The method returns
     * the XML string, not the request object.
     */
    private fun getNCRequest(lingua: String, originDocSerieNum: String, refundDocSerieNum: String, vendas: List<Documento.Venda>, total: Double): String {

        val request: FreebeeRequest = FreebeeRequest()
        request.id_dorririx_original = originDocSerieNum // documento original - serieNum
        request.id_dorririx = refundDocSerieNum // newDoc
        request.id_terminal = Freebee.terminalID
        request.id_yloyalty = 0
        request.subtotal = -1 * total
        request.desconto = 0.0
        request.total = -1 * total
        request.dataehora = TimeTools.currentDateTime()
        request.lingua = lingua

        val linhas = mutableListOf<Linha>()

        for (v in vendas) {

            // Each sale line's codigo is used for the classification lookup and is also copied
            // into both productGTIN and idYzonesoft.
            val classification = DbAdapterProdutos.getProductFamilyAndSubFamily(v.codigo)

            linhas.add(
                Linha(
                    productGTIN = v.codigo,
                    idYzonesoft = v.codigo,
                    descricao = v.descricao ?: "",
                    preco = v.punit,
                    quantidade = v.qtd,
                    total = v.total,
                    desconto = v.desconto,
                    totalComDesconto = v.total,
                    iva = v.iva,
                    classFamCode = classification.familiaCode,
                    classSubfamCode = classification.subfamiliaCode,
                    classFamName = classification.familiaNome,
                    classSubfamName = classification.subfamiliaNome
                )
            )
        }

        request.linhas = linhas

        // Serialising here means processRefund receives a ready string and passes it straight to
        // the service.
        return request.toXML()
    }
}
