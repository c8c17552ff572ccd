package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Response model for ATConfiguration endpoint
 */
data class ATConfigResponse(
    @SerializedName("atconfiguration")
    val config: ATConfiguration?
)
