/*
 * Gson response envelope whose "data" key maps to haleLicense, which is nullable and must be
 * checked before use.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class HaleDeviceLicenseResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val haleLicense: HaleServerLicense?,
    @SerializedName("status")
    val status: String
)
