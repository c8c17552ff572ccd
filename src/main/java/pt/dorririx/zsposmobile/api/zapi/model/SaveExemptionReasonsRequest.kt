/*
 * Gson request body that sends the auth hash and a list of ExemptionReason records; the list is
 * serialized under the singular key "exemptionreason".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.ExemptionReason

data class SaveExemptionReasonsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("exemptionreason")
    val exemptionReasons: List<ExemptionReason>
)
