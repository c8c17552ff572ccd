/*
 * Gson request that sends the auth hash plus document filter conditions under the "document" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DocumentConditionRequest (
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("document")
    val condition: ConditionsRequest
)
