/*
 * Document kinds for doc_type; without SerializedName, Gson writes each constant's own name, such
 * as INVOICE.
 */
package pt.dorririx.zsposmobile.api.model.request

enum class CiusDocType {
    INVOICE,
    CREDIT_NOTE,
    DEBIT_NOTE,
    INVOICE_RECEIPT,
    SIMPLIFIED_INVOICE
}
