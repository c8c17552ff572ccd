/*
 * Gson body pairing an auth hash with licence details, serialized under the keys "auth_hash" and
 * "licence".
 */
package pt.dorririx.zsposmobile.api.zapi.model.agent

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.LicenceInfo

data class LicenseInfoRequest(@SerializedName("auth_hash") val authHash: String,
                              @SerializedName("licence") val licence: LicenceInfo) {
}
