/*
 * Base for app exceptions that carry both a plain message and a MessageResource.
 */
package pt.dorririx.zsposmobile.common

abstract class ZSAbstractException(message: String) : Exception(message), ZSExceptionInterface {
    abstract override val messageResource: MessageResource
}
