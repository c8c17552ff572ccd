/*
 * Gson reply that maps the "exemptionreason" array to ExemptionReason items; the list type is
 * nullable, so callers should check it.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.ExemptionReason

data class ExemptionReasonsResponse (
    @SerializedName("exemptionreason") val exemptionReasons: List<ExemptionReason>? = emptyList()
)
