/*
 * Reacts to PDF signing. Whether signing is done or still pending, it unlocks the buttons and then
 * refreshes the PDF info.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.common.OnPDFSignDone

class DocumentDetailsSignDoneListener(
    val details: DocumentDetails
) : OnPDFSignDone {
    override fun done() {
        details.lockButtons(false)
        details.layoutPdfInfo()
    }

    override fun pending() {
        details.lockButtons(false)
        details.layoutPdfInfo()
    }
}
