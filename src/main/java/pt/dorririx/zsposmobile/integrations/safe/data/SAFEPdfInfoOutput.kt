/*
 * Extends the input record with the signing outcome: an optional output PDF, error text and a
 * numeric status, which three predicates read.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo

class SAFEPdfInfoOutput(
    numero: Int,
    doc: String,
    serie: String,
    inputFileInfo: PdfFileInfo,
    dataAlteracao: String?,
    workID: String?,
    clientID: Int,
    val outputFileInfo: PdfFileInfo?,
    val errors: String?,
    val status: Int, // 1 -> OK, 2 -> Pending
): SAFEPdfInfoInput( numero, doc, serie, inputFileInfo, dataAlteracao, workID, clientID ) {

    /**
     * Copies every field from an existing input; left-out arguments give no output file, no errors
     * and status 0, which is neither signed nor pending.
     */
    constructor(input: SAFEPdfInfoInput, outputFileInfo: PdfFileInfo?=null, errors: String?=null, status: Int=0) : this(
        input.numero,
        input.doc,
        input.serie,
        input.inputFileInfo,
        input.dataAlteracao,
        input.workID,
        input.clientID,
        outputFileInfo,
        errors,
        status )
    fun isSigned() : Boolean {
        return status == 1
    }

    fun isPending() : Boolean {
        return status == 2
    }

    /**
     * Checks only that errors is non-null, whatever the status.
     */
    fun hasErrors() : Boolean {
        return errors != null
    }

}
