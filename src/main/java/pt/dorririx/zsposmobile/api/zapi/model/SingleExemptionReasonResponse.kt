/*
 * Response wrapper reading "exemptionreason" into an ExemptionReason, which is null when the key
 * is absent or null.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.ExemptionReason

data class SingleExemptionReasonResponse(
    @SerializedName("exemptionreason")
    val exemptionReason: ExemptionReason?
)
