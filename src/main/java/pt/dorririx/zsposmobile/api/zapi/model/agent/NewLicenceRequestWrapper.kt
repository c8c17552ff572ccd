/*
 * Gson body sending a new licence request with an auth hash, under the same keys as the licence
 * info request.
 */
package pt.dorririx.zsposmobile.api.zapi.model.agent

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.zapi.model.NewLicenceRequest

data class NewLicenceRequestWrapper(@SerializedName("auth_hash") val authHash: String,
                             @SerializedName("licence") val licence: NewLicenceRequest)
