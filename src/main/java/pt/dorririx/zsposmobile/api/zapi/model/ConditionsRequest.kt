package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Every filter is optional and defaults to null when not given.
 */
data class ConditionsRequest(
    @SerializedName("condition") val condition:String? = null,
    @SerializedName("order") val order:String? = null,
    @SerializedName("limit") val limit:Int? = null,
    @SerializedName("offset") val offset:Int? = null,
)
