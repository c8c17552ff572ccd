package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.AtcudDataClass

/**
 * Response model for ATCUD endpoint
 */
data class ATCUDResponse(
    @SerializedName("atcud")
    val atcudList: List<AtcudDataClass>?
)
