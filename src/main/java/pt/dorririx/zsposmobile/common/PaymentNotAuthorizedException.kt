/*
 * Authorization refusal error whose user-facing message is exactly the text given at construction.
 */
package pt.dorririx.zsposmobile.common

class PaymentNotAuthorizedException(override val message: String) : ZSAbstractException(message) {
    override val messageResource: MessageResource
        get() = MessageResource.StandardString(message)
}
