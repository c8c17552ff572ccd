/*
 * Holds a document's number, type, series, source PDF and client; open so the signing result can
 * extend it.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo

open class SAFEPdfInfoInput(
    val numero: Int,
    val doc: String,
    val serie: String,
    val inputFileInfo: PdfFileInfo,
    val dataAlteracao: String?,
    val workID: String?,
    val clientID: Int
) {

}
