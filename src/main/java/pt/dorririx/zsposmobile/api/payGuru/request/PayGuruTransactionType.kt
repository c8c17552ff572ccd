/*
 * Pairs each transaction type with a string code from "1" to "6".
 */
package pt.dorririx.zsposmobile.api.payGuru.request

enum class PayGuruTransactionType(val code: String) {
    QR_CODE("1"),
    NFC("2"),
    MCR("3"),
    CUST_ID("4"),
    MS_IS_DN("5"),
    ACCNO("6")
}
