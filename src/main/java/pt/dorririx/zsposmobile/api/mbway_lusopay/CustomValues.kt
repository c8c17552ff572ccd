package pt.dorririx.zsposmobile.api.mbway_lusopay

import com.google.gson.annotations.SerializedName

/** Lusopay account values; guid is the token MB WAY requests are sent with. */
data class CustomValues(
    @SerializedName("guid") val guid: String?
)
