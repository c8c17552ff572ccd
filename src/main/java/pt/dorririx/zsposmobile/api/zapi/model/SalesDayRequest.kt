/*
 * Request body where only the auth hash varies, because salesday defaults to Unit.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SalesDayRequest(@SerializedName("auth_hash") val authHash: String,@SerializedName("salesday") val salesDay:Unit=Unit)
