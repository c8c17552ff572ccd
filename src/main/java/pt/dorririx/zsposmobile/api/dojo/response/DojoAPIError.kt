package pt.dorririx.zsposmobile.api.dojo.response

import com.google.gson.annotations.SerializedName

/**
 * Error body of the Dojo terminal API; safeRequest shows userMessage.
 */
data class DojoAPIError(
    @SerializedName("userMessage")
    val userMessage: String?
)
