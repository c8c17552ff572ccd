/*
 * Base message embeds a null name as "null"; the resource variant receives an empty string
 * instead.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class InvalidTBaiProvinceException(val name: String?) :
	ZSAbstractException("Provincia TicketBAI Inválida ($name)") {
	override val messageResource: MessageResource get() {
		return MessageResource.ResourceString(R.string.invalid_tbai_province, name?:"")
	}
}
