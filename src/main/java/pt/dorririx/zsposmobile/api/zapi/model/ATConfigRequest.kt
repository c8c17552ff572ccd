package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for ATConfig request with auth_hash
 */
data class ATConfigRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    
    @SerializedName("atconfiguration")
    val config: SingleLastUpdateRequest
) {
    /**
     * Convenience constructor taking only the lastUpdate value
     */
    constructor(authHash: String, lastUpdate: String) : this(
        authHash,
        SingleLastUpdateRequest(lastUpdate)
    )
}
