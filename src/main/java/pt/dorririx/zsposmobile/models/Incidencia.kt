package pt.dorririx.zsposmobile.models

/**
 * VAT summary of a document for one rate: taxa is the rate in percent, base the taxable amount,
 * iva the tax and total base plus tax.
 */
class Incidencia {
    var taxa: Double = 0.0
    var base: Double = 0.0
    var iva: Double = 0.0
    var total: Double = 0.0
}
