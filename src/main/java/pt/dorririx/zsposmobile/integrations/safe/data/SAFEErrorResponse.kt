/*
 * Maps a JSON error with a nullable message and an integer statusCode.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFEErrorResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("statusCode") val statusCode: Int
)
