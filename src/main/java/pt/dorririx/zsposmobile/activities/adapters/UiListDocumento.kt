/*
 * Holds one document row's display values: type, series, number, date-time, client name, total,
 * integer status fields, and optional compensation text and PDF info.
 */
package pt.dorririx.zsposmobile.activities.adapters

import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoOutput
import pt.dorririx.zsposmobile.models.DocType

data class UiListDocumento(
    val docType: DocType,
    val serie: String,
    val numero : Int,
    val dataHora: String,
    val nomeCliente: String,
    val total: Double,
    val sync: Int,
    val syncAT: Int,
    val anulado: Int,
    val tipo: Int,
    val compensacoesEnc: String?,

    val pdf: SAFEPdfInfoOutput?
)
