/*
 * Callback with two outcomes for PDF signing: done or pending.
 */
package pt.dorririx.zsposmobile.common

interface OnPDFSignDone {
    fun done()
    fun pending()
}
