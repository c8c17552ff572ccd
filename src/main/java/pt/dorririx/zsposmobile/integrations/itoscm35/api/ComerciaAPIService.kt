package pt.dorririx.zsposmobile.integrations.itoscm35.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

/** Local REST API of the Comercia payment app on the terminal. Amounts are in cents. */
interface ComerciaAPIService {

    @POST("payment")
    suspend fun pay(@Body request: ComerciaPaymentRequest): ComerciaResponse

    @POST("refund")
    suspend fun refund(@Body request: ComerciaRefundRequest): ComerciaResponse
}

data class ComerciaPaymentRequest(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("amount") val amount: Long
)

data class ComerciaRefundRequest(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("originalTransactionId") val originalTransactionId: String,
    @SerializedName("amount") val amount: Long
)

/** approved is true only for an accepted operation; message explains a refusal. */
data class ComerciaResponse(
    @SerializedName("approved") val approved: Boolean?,
    @SerializedName("transactionId") val transactionId: String?,
    @SerializedName("message") val message: String?
)
