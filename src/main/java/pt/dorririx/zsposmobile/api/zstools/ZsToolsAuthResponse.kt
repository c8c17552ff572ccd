/*
 * Groups a token string with an integer status code and message.
 */
package pt.dorririx.zsposmobile.api.zstools

data class ZsToolsAuthResponse(
	val token:String,
	val statusCode:Int,
	val statusMessage:String
)
