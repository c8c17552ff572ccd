package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Answer to a start request: info.started, or an error. */
data class PaytefStartResponse(
    @SerializedName("error")
    val error: PaytefPollResponse.Error?,
    @SerializedName("info")
    val info: Info?
) {
    data class Info(
        @SerializedName("started")
        val started: Boolean?
    )
}
