/*
 * Gson maps apiKey, apiClient and env to JSON keys of the same names.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFELoginRequest(
    @SerializedName("apiKey") val apiKey: String,
    @SerializedName("apiClient") val apiClient: String,
    @SerializedName("env") val env: String
)
