/*
 * Three VAT rates a country's rules supply, e.g. Spain's normal 21.0.
 */
package pt.dorririx.zsposmobile.rules

interface TaxasIva {
    val intermadia: Double
    val normal: Double
    val reduzida: Double
}
