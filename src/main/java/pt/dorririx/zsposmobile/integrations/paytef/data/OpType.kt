package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Kind of operation the Paytef terminal runs. */
enum class OpType {
    @SerializedName("sale")
    SALE,

    @SerializedName("refund")
    REFUND,

    @SerializedName("cancellation")
    CANCELLATION
}
