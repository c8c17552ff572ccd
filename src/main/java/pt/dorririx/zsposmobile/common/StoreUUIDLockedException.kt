/*
 * Signals that the store is bound to another device, carrying the store_locket_to_another_device
 * string resource.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class StoreUUIDLockedException : ZSAbstractException(message = "Loja associada a outro dispositivo. Limpar UUID primeiro.") {

    override val messageResource: MessageResource =
        MessageResource.ResourceString(R.string.store_locket_to_another_device)
}
