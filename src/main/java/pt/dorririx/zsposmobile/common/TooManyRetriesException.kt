/*
 * Ends a process after repeated failures, with a user-facing message taken from too_many_retries.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class TooManyRetriesException : ZSAbstractException(message = "Processo terminado. Demasiadas tentativas falhadas.") {

    override val messageResource: MessageResource =
        MessageResource.ResourceString(R.string.too_many_retries)
}
