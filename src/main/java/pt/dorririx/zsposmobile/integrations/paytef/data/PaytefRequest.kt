package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Starts a sale of amountInCents; userData comes back in the app's broadcasts. */
data class PaytefRequest(
    @SerializedName("requestedAmount")
    val amountInCents: Long,
    @SerializedName("executeOptions")
    val options: ExecuteOptions,
    @SerializedName("language")
    val language: PaytefLanguage,
    @SerializedName("userData")
    val userData: String,
    @SerializedName("opType")
    val opType: OpType = OpType.SALE
)
