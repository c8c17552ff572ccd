/*
 * Gson reply model whose JSON "flag" object fills storeFlag, which otherwise stays null.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteStoreFlagResponse(
    @SerializedName("flag")
    var storeFlag: StoreFlagRequest? = null
)
