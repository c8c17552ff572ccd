/*
 * Mutable holder pairing a box number with its idcx and date string.
 */
package pt.dorririx.zsposmobile.models.caixa

class NumCaixa(
    var numero: Int = 0,
    var idcx: Int = 0,
    var data: String = ""
)
