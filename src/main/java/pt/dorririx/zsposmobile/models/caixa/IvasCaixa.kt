/*
 * Holds one mutable tax summary row per box: rate, total, tax and incidence amounts, all numbers
 * defaulting to zero.
 */
package pt.dorririx.zsposmobile.models.caixa

// -----------------------------
// Resumo de IVA por caixa
// -----------------------------

class IvasCaixa {
    var idcx: Int = 0
    var data: String? = null
    var taxa: Double = 0.0
    var total: Double = 0.0
    var iva: Double = 0.0
    var incidencia: Double = 0.0
}
