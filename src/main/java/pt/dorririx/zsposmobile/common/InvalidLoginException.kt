/*
 * Passes a fixed Portuguese base message, while messageResource returns R.string.invalid_login.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class InvalidLoginException:ZSAbstractException("Credenciais inválidas."){
	override val messageResource: MessageResource get() {
		return MessageResource.ResourceString(R.string.invalid_login)
	}
}
