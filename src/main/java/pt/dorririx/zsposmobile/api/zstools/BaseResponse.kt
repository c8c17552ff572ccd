/*
 * Status code and message returned by the clean-data and log calls.
 */
package pt.dorririx.zsposmobile.api.zstools

data class BaseResponse(
    val statusCode: Int,
    val statusMessage: String
)
