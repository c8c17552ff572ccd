/*
 * Embeds docType in its Portuguese base message and also pairs it with
 * R.string.invalid_tbai_doctype.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class InvalidTBaiDocumentException(val docType:String):ZSAbstractException("Tipo de documento inválido para TicketBAI ($docType)"){
	override val messageResource: MessageResource get() {
		return MessageResource.ResourceString(R.string.invalid_tbai_doctype,docType)
	}
}
