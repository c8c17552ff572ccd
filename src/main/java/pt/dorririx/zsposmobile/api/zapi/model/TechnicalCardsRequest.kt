/*
 * Request body that sends an auth hash plus one condition under the "technicalcard" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class TechnicalCardsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("technicalcard")
    val condition: SingleConditionRequest
)
