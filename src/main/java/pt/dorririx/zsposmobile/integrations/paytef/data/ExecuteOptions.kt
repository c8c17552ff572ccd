package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Options of a Paytef transaction; the reference comes back in the poll result. */
data class ExecuteOptions(
    @SerializedName("transactionReference")
    val transactionReference: String
)
