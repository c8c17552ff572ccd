/*
 * Holds a request envelope that Gson writes with snake_case keys, carrying auth, client and nif
 * values beside a payload.
 */
package pt.dorririx.zsposmobile.api.atseries.model.request

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.model.request.ZSDisDataType

/**
 * data and dataType are var so a caller can replace the payload after construction; dataType stays
 * JsonObject unless set.
 */
data class AtSeriesRequestWrapper(

    val auth: Auth?,
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("data")
    var data: Any?,
    @SerializedName("data_type")
    var dataType: ZSDisDataType = ZSDisDataType.JsonObject,
    @SerializedName("nif")
    val nif: String?
)
