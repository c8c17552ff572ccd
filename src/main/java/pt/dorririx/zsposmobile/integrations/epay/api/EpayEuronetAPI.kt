package pt.dorririx.zsposmobile.integrations.epay.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Local API of the Euronet ePay app (com.eeft.pax). Each call returns when the customer has
 * finished at the terminal. Amounts are in cents.
 */
interface EpayEuronetAPI {

    @POST("api/sale")
    suspend fun sale(@Body request: EpayRequest): EpayResponse

    @POST("api/refund")
    suspend fun refund(@Body request: EpayRequest): EpayResponse
}

data class EpayRequest(
    @SerializedName("amount") val amount: Long,
    @SerializedName("reference") val reference: String,
    @SerializedName("originalTransactionId") val originalTransactionId: String? = null
)

/** approved is true only for an accepted operation; message explains a refusal. */
data class EpayResponse(
    @SerializedName("approved") val approved: Boolean?,
    @SerializedName("transactionId") val transactionId: String?,
    @SerializedName("message") val message: String?
)
