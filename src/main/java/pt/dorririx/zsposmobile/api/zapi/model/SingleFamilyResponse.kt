/*
 * Response wrapper that maps the "family" JSON key onto a single Familia object.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Familia

data class SingleFamilyResponse(
    @SerializedName("family")
    val family: Familia
)
