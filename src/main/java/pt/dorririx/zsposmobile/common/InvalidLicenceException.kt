/*
 * Passes a fixed Portuguese base message, but messageResource returns
 * R.string.ErrorFetchingLicence instead.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class InvalidLicenceException:ZSAbstractException("Licença inválida."){
	override val messageResource: MessageResource get() {
		return MessageResource.ResourceString(R.string.ErrorFetchingLicence)
	}
}
