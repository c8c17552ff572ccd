/*
 * Holds one mutable summary row per box for a family and subfamily pair, with quantity and total,
 * defaulting to zero or null.
 */
package pt.dorririx.zsposmobile.models.caixa

// -----------------------------
// Resumo por Família / Sub‐Família
// -----------------------------

class FamSubFamCaixa {
    var idcx: Int = 0
    var data: String? = null
    var familia: Int = 0
    var subfamilia: Int = 0
    var descricao: String? = null
    var qtd: Double = 0.0
    var total: Double = 0.0
}
