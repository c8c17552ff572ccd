package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Asks for the state of the current transaction. */
data class PaytefPollRequest(
    @SerializedName("pinpad")
    val pinpad: String = "*"
)
