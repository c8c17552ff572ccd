/*
 * Turns a plain string, a resource id, a resource id with message, or another exception's text
 * into the MessageResource it reports.
 */
package pt.dorririx.zsposmobile.common

class ExceptionWrapper(val messageRes: MessageResource) : Exception(), ZSExceptionInterface {
	constructor(standardString: String):this( MessageResource.StandardString(standardString))
	constructor(resourceString: Int):this( MessageResource.ResourceString(resourceString))
	constructor(stringRes:Int,message:String):this( MessageResource.ResourceStringWithMessage(stringRes,message))
	/**
	 * Keeps only the localized text, empty when null.
	 */
	constructor(e: Exception):this( MessageResource.StandardString(e.localizedMessage ?: ""))
	override val messageResource: MessageResource get() {
		return messageRes
	}
}
