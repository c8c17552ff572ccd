/*
 * Groups username, password, serial and integer store into one immutable value.
 */
package pt.dorririx.zsposmobile.api.zstools

data class ZsToolsAuthRequest(
	val username:String,
	val password:String,
	val serial:String,
	val store:Int
)
