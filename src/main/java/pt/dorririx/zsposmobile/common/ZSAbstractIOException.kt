/*
 * Like ZSAbstractException but an IOException, so I/O code paths can throw it.
 */
package pt.dorririx.zsposmobile.common

import java.io.IOException

abstract class ZSAbstractIOException(message: String) : IOException(message), ZSExceptionInterface {
    abstract override val messageResource: MessageResource
}
