/*
 * Request body that pairs the auth hash with one SingleConditionRequest under the "salesday" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SalesDayByConditionRequest(@SerializedName("auth_hash") val authHash: String,
                                      @SerializedName("salesday") val condition: SingleConditionRequest)
