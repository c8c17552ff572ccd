package pt.dorririx.zsposmobile.integrations.printer.data

import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa

/**
 * Session figures use the stored saldoinicial and saldofinal; only the day variant recomputes
 * them.
 */
fun CaixaSessao.toCaixaDTO(
    calculosCaixa: CalculosCaixa,
): CaixaDTO {
    // Null text fields become empty strings. Total is the final balance plus non-cash and custom
    // payments, with cash left out of that sum, e.g. 100 + card 50 + custom 20 = 170.
    return CaixaDTO(
        idcx = this.idcx,
        data = this.data.orEmpty(),
        dataopen = this.dataopen.orEmpty(),
        dataClose = this.dataclose.orEmpty(),
        opencx = this.opencx.orEmpty(),
        closecx = this.closecx.orEmpty(),
        calculosCaixa = calculosCaixa,
        ivascaixa = this.ivascaixa.orEmpty(),
        familiascaixa = this.familiascaixa.orEmpty(),
        produtoscaixa = this.produtoscaixa.orEmpty(),
        saidasCaixa = this.saidascaixa.orEmpty(),
        saldoInicial = this.saldoinicial,
        saldoFinal =  this.saldofinal,
        vendas = calculosCaixa.totalVendas,
        total = this.saldofinal + calculosCaixa.pagamentos
            .filterKeys { it != PaymentMode.DINHEIRO }
            .values.sum() + calculosCaixa.customPagamentos.sumOf { it.valor }
    )
}
fun CaixaDia.toCaixaDTO(
    calculosCaixa: CalculosCaixa,
): CaixaDTO {
    // Cash balance: stored initial balance of the day plus cash payments and entries, minus exits
    val saldoInicialReal = DbAdapterCaixa.getSaldoInicialDia(this.data)
    // A day with no cash payments counts them as 0.0, e.g. 50 + 200 cash + 10 entries - 30 exits =
    // 230.
    val saldoFinalReal = saldoInicialReal + (calculosCaixa.pagamentos[PaymentMode.DINHEIRO] ?: 0.0) + entradascx - saidascx
    return CaixaDTO(
        idcx = this.idcx,
        data = this.data.orEmpty(),
        dataopen = this.dataopen.orEmpty(),
        dataClose = this.dataclose.orEmpty(),
        opencx = this.opencx.orEmpty(),
        closecx = this.closecx.orEmpty(),
        calculosCaixa = calculosCaixa,
        ivascaixa = this.ivasdia.orEmpty(),
        familiascaixa = this.familiasdia.orEmpty(),
        produtoscaixa = this.produtosdia.orEmpty(),
        saidasCaixa = this.saidascaixa.orEmpty(),
        saldoInicial = saldoInicialReal,
        saldoFinal =  saldoFinalReal,
        vendas = calculosCaixa.totalVendas,
        total = saldoFinalReal + calculosCaixa.pagamentos
            .filterKeys { it != PaymentMode.DINHEIRO }
            .values.sum() + calculosCaixa.customPagamentos.sumOf { it.valor }
    )
}
