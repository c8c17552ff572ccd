package pt.dorririx.zsposmobile.api.dojo

import pt.dorririx.zsposmobile.api.dojo.response.GetTransactionDetailsResponse
import pt.dorririx.zsposmobile.api.dojo.response.TerminalResponse
import pt.dorririx.zsposmobile.api.dojo.response.TransactionsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Dojo card terminals (pay at counter). DojoInterceptor points every call at the configured
 * account's host and adds its credentials.
 */
interface DojoAPI {

    @GET("pac/terminals")
    suspend fun getTerminals(): List<TerminalResponse>

    /** Body: transactionType (SALE / REFUND), amount in cents, currency. */
    @POST("pac/terminals/{tid}/transactions")
    suspend fun startTransaction(
        @Path("tid") tid: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): TransactionsResponse

    @GET("pac/terminals/{tid}/transactions/{requestId}")
    suspend fun getTransactionDetails(
        @Path("tid") tid: String,
        @Path("requestId") requestId: String
    ): GetTransactionDetailsResponse

    /** Body: accepted = true / false. */
    @PUT("pac/terminals/{tid}/transactions/{requestId}/signature")
    suspend fun answerSignature(
        @Path("tid") tid: String,
        @Path("requestId") requestId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    )

    @DELETE("pac/terminals/{tid}/transactions/{requestId}")
    suspend fun cancelTransaction(
        @Path("tid") tid: String,
        @Path("requestId") requestId: String
    )

    /** Body: reportType = END_OF_DAY. */
    @POST("pac/terminals/{tid}/reports")
    suspend fun requestReport(
        @Path("tid") tid: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): TransactionsResponse
}
