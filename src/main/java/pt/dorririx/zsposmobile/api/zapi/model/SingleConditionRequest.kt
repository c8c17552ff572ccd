/*
 * Gson body carrying one nullable condition string; Gson drops null fields unless serializeNulls
 * is enabled.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleConditionRequest(
    @SerializedName("condition")
    val condition: String?,
)
