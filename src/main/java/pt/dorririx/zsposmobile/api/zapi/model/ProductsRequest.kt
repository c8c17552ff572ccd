/*
 * Product query body that sends the auth hash with a ConditionsRequest under the "product" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductsRequest(
    @SerializedName("auth_hash") val hash: String,
    @SerializedName("product") val conditions: ConditionsRequest
)
