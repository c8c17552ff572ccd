package pt.dorririx.zsposmobile.integrations.printer.data

import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa
import pt.dorririx.zsposmobile.models.caixa.ProdutosCaixa
import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

/**
 * Plain values for a closed caixa. No field is derived from another here, so saldoFinal and
 * totalNaCaixa hold whatever the caller computed.
 */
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
