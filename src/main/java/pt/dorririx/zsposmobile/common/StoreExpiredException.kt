/*
 * Signals an expired licence and maps it to the StoreExpiredMsg string resource.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class StoreExpiredException :
    ZSAbstractException(message = "Licença expirada.") {

    override val messageResource: MessageResource =
        MessageResource.ResourceString(R.string.StoreExpiredMsg)

}
