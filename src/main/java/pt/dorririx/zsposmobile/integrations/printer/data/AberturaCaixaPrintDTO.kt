/*
 * Carries cash-register opening data for printing: id, dates, opener, initial balance.
 */
package pt.dorririx.zsposmobile.integrations.printer.data

data class AberturaCaixaPrintDTO(
    val idcx: Int,
    val data: String,
    val abertoPor: String,
    val dataInicio: String,
    val saldoInicial: Double
)
