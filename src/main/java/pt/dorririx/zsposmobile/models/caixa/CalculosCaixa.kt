package pt.dorririx.zsposmobile.models.caixa

import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType

// ---------------- Calculos Caixa ----------------

data class CalculosCaixa(
    val documentos: Map<DocType, Double> = emptyMap(),
    val contagemDocs: Map<DocType, Int> = emptyMap(),
    val pagamentos: Map<PaymentMode, Double> = emptyMap(),
    val customPagamentos: List<PaymentType> = emptyList(),
    val totalVendas: Double
)
