package pt.dorririx.zsposmobile.integrations.sumup

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * SumUp REST API: a checkout is sent to the merchant's card reader, its transaction is then
 * looked up by the client reference, and a transaction can be refunded. authorization is
 * "Bearer <api key>".
 */
interface SumUpApi {

    @POST("v0.1/merchants/{merchantCode}/readers/{readerId}/checkout")
    suspend fun readerCheckout(
        @Header("Authorization") authorization: String,
        @Path("merchantCode") merchantCode: String,
        @Path("readerId") readerId: String,
        @Body request: SumUpReaderCheckoutRequest
    ): SumUpReaderCheckoutResponse

    @GET("v0.1/me/transactions")
    suspend fun getTransaction(
        @Header("Authorization") authorization: String,
        @Query("client_transaction_id") clientTransactionId: String
    ): SumUpTransaction

    @POST("v0.1/me/refund/{transactionId}")
    suspend fun refund(
        @Header("Authorization") authorization: String,
        @Path("transactionId") transactionId: String,
        @Body request: SumUpRefundRequest
    )
}

data class SumUpAmount(
    @SerializedName("value") val value: Long,
    @SerializedName("currency") val currency: String,
    @SerializedName("minor_unit") val minorUnit: Int = 2
)

data class SumUpReaderCheckoutRequest(
    @SerializedName("total_amount") val totalAmount: SumUpAmount
)

data class SumUpReaderCheckoutResponse(
    @SerializedName("data") val data: Data?
) {
    data class Data(@SerializedName("client_transaction_id") val clientTransactionId: String?)
}

/** status: PENDING until the customer finishes, then SUCCESSFUL, FAILED or CANCELLED. */
data class SumUpTransaction(
    @SerializedName("id") val id: String?,
    @SerializedName("status") val status: String?
)

data class SumUpRefundRequest(
    @SerializedName("amount") val amount: Double
)
