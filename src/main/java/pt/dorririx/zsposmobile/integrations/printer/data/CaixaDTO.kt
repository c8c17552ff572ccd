/*
 * Flattens either a register session (CaixaSessao) or a whole day (CaixaDia) into one CaixaDTO for
 * printing, and replaces null strings and lists with empty ones. Both converters take precomputed
 * CalculosCaixa totals. The session version copies the stored balances. The day version reads the
 * day's initial balance from DbAdapterCaixa and derives the final cash balance itself.
 */
package pt.dorririx.zsposmobile.integrations.printer.data

import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa
import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

data class CaixaDTO(
    val idcx: Int,
    val data: String,
    val dataInicio: String,
    val dataFim: String,
    val abertoPor: String,
    val fechadoPor: String,
    val calculosCaixa: CalculosCaixa,
    val ivasCaixa: List<IvasCaixa>,
    val familiasCaixa: List<FamSubFamCaixa>,
    val produtosCaixa: List<ProdutosCaixa>,
    val saidasCaixa: List<SaidasCaixa>,
    val saldoInicial: Double,
    val saldoFinal: Double,
    val totalVendas: Double,
    val totalNaCaixa: Double
)

fun CaixaSessao.toCaixaDTO(
    calculosCaixa: CalculosCaixa,
): CaixaDTO {
    /**
     * totalNaCaixa is the final balance plus the sum of all non-cash payment totals and every
     * custom payment value. For example, saldofinal 100, card 30 and one custom payment of 5 give
     * 135.
     */
    return CaixaDTO(
        idcx = this.idcx,
        data = this.data.orEmpty(),
        dataInicio = this.dataopen.orEmpty(),
        dataFim = this.dataclose.orEmpty(),
        abertoPor = this.opencx.orEmpty(),
        fechadoPor = this.closecx.orEmpty(),
        calculosCaixa = calculosCaixa,
        ivasCaixa = this.ivascaixa.orEmpty(),
        familiasCaixa = this.familiascaixa.orEmpty(),
        produtosCaixa = this.produtoscaixa.orEmpty(),
        saidasCaixa = this.saidascaixa.orEmpty(),
        saldoInicial = this.saldoinicial,
        saldoFinal =  this.saldofinal,
        totalVendas = calculosCaixa.totalVendas,
        totalNaCaixa = this.saldofinal + calculosCaixa.pagamentos
            .filterKeys { it != PaymentMode.DINHEIRO }
            .values.sum() + calculosCaixa.customPagamentos.sumOf { it.valor }
    )
}
/**
 * Unlike the session version, this one queries DbAdapterCaixa for the day's stored initial
 * balance.
 */
fun CaixaDia.toCaixaDTO(
    calculosCaixa: CalculosCaixa,
): CaixaDTO {
    // Cash balance: stored initial balance of the day plus cash payments and entries, minus exits
    val saldoInicialReal = DbAdapterCaixa.getSaldoInicialDia(this.data)
    // If there is no DINHEIRO entry, cash counts as 0. For example, initial 50, cash 200,
    // entradascx 20 and saidascx 10 give 260.
    val saldoFinalReal = saldoInicialReal + (calculosCaixa.pagamentos[PaymentMode.DINHEIRO] ?: 0.0) + entradascx - saidascx
    // totalNaCaixa is built as in the session version, but from the derived saldoFinalReal instead
    // of a stored value.
    return CaixaDTO(
        idcx = this.idcx,
        data = this.data.orEmpty(),
        dataInicio = this.dataopen.orEmpty(),
        dataFim = this.dataclose.orEmpty(),
        abertoPor = this.opencx.orEmpty(),
        fechadoPor = this.closecx.orEmpty(),
        calculosCaixa = calculosCaixa,
        ivasCaixa = this.ivasdia.orEmpty(),
        familiasCaixa = this.familiasdia.orEmpty(),
        produtosCaixa = this.produtosdia.orEmpty(),
        saidasCaixa = this.saidascaixa.orEmpty(),
        saldoInicial = saldoInicialReal,
        saldoFinal =  saldoFinalReal,
        totalVendas = calculosCaixa.totalVendas,
        totalNaCaixa = saldoFinalReal + calculosCaixa.pagamentos
            .filterKeys { it != PaymentMode.DINHEIRO }
            .values.sum() + calculosCaixa.customPagamentos.sumOf { it.valor }
    )
}
