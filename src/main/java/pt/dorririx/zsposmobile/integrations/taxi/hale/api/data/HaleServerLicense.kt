/*
 * Gson model of a license: summary text plus a signature and an integer giving the signature
 * format.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class HaleServerLicense(
    @SerializedName("licenseSummary")
    val licenseSummary: String,
    @SerializedName("signature")
    val signature: String,
    @SerializedName("signatureFormat")
    val signatureFormat: Int
)
