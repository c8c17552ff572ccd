/*
 * Error for an empty or missing stored PDF. Its user-facing message resolves from a string
 * resource rather than the fixed text.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class PDFNotFoundException : ZSAbstractException("PDF vazio ou não encontrado no armazenamento.") {
    override val messageResource: MessageResource
        get() = MessageResource.ResourceString(R.string.pdf_not_available)
}
