/*
 * Turns any Throwable, even null, into a MessageResource or text, preferring
 * ZSExceptionInterface's resource.
 */
package pt.dorririx.zsposmobile.common

import android.content.Context

fun Throwable?.asString(context: Context?):String{
	return if (this is ZSExceptionInterface){
		// Needs a context to resolve the resource; otherwise joins message and localizedMessage.
		context?.let {
			getMessageResource().asString(it)
		} ?: ((this.message?: "Unknown Error!") + " " + localizedMessage)
	} else {
		"${this?.message ?: "Unknown Error!"} ${this?.localizedMessage}"
	}
}

fun Throwable?.getMessageResource():MessageResource{
	return (this as? ZSExceptionInterface)?.messageResource?: MessageResource.StandardString(this?.message ?: "Unknown Error!")
}
