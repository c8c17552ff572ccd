/*
 * Maps a JSON reply with statusCode plus nullable message and data; callers must null-check data
 * first.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFEAccountsResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("data") val data: ApiData?
) {
    /**
     * Nested data object; expiresAt stays a raw, unparsed string.
     */
    data class ApiData(
        @SerializedName("state") val state: String,
        @SerializedName("hash") val hash: String,
        @SerializedName("expiresAt") val expiresAt: String
    )
}
