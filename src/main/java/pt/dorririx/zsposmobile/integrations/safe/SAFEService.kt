/*
 * Retrofit description of the signing API, where each endpoint is a suspend function that returns
 * a parsed response model. Login takes only a request body. Every other call sends the caller's
 * string as the Authorization header unchanged, so any scheme prefix must already be in it.
 * Creating, cancelling and checking an account share one response type. Signing is split into a
 * POST that submits the document and a GET that fetches the signed result.
 */
package pt.dorririx.zsposmobile.integrations.safe

import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignedPdfResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SAFEService {

    @POST("login")
    suspend fun login(
        @Body request: SAFELoginRequest
    ): SAFELoginResponse

    @POST("accounts")
    suspend fun createAccount(
        @Header("Authorization") bearerToken: String,
        @Body request: SAFEAccountsRequest
    ): SAFEAccountsResponse

    /**
     * Cancellation and state lookup identify the account only by the hash query parameter and send
     * no body.
     */
    @DELETE("accounts")
    suspend fun cancelAccount(
        @Header("Authorization") bearerToken: String,
        @Query("hash") hash: String
    ): SAFEAccountsResponse

    @GET("accounts/state")
    suspend fun checkAccountState(
        @Header("Authorization") bearerToken: String,
        @Query("hash") hash: String
    ): SAFEAccountsResponse

    @POST("sign")
    suspend fun signPdf(
        @Header("Authorization") bearerToken: String,
        @Body request: SAFESignPdfRequest
    ): SAFESignPdfResponse

    /**
     * Shares the sign path with signPdf and differs only in the HTTP method; the document is
     * chosen by the documentId query parameter.
     */
    @GET("sign")
    suspend fun getSignedPdf(
        @Header("Authorization") bearerToken: String,
        @Query("documentId") documentId: String
    ): SAFESignedPdfResponse

}
