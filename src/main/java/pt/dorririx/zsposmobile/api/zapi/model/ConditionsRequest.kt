/*
 * Query options for condition, order, limit and offset; all null by default and mutable after
 * construction.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ConditionsRequest(
    @SerializedName("condition") var condition:String? = null,
    @SerializedName("order") var order:String? = null,
    @SerializedName("limit") var limit:Int? = null,
    @SerializedName("offset") var offset:Int? = null,
)
