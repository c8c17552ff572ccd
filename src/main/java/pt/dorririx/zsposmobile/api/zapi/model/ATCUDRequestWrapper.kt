package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for ATCUD request with auth_hash
 */
data class ATCUDRequestWrapper(
    @SerializedName("auth_hash")
    val authHash: String,
    
    @SerializedName("atcud")
    val request: ConditionsRequest
)
