/*
 * Declares the Retrofit POST endpoints for the PayGuru service: create and refresh an access
 * token, start a transaction, and confirm it. Each suspend call serializes its request object as
 * the body and deserializes the reply into the matching response type. Non-success HTTP codes
 * raise exceptions rather than return a value.
 */
package pt.dorririx.zsposmobile.api.payGuru

import pt.dorririx.zsposmobile.api.payGuru.request.ConfirmTransactionRequest
import pt.dorririx.zsposmobile.api.payGuru.request.CreateTokenRequest
import pt.dorririx.zsposmobile.api.payGuru.request.InitTransactionRequest
import pt.dorririx.zsposmobile.api.payGuru.request.RefreshTokenRequest
import pt.dorririx.zsposmobile.api.payGuru.response.ConfirmTransactionResponse
import pt.dorririx.zsposmobile.api.payGuru.response.CreateTokenResponse
import pt.dorririx.zsposmobile.api.payGuru.response.InitTransactionResponse
import pt.dorririx.zsposmobile.api.payGuru.response.RefreshTokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PayGuruAPI {

    @POST("/pg/api/a_a_c")
    suspend fun createToken(@Body requestBody: CreateTokenRequest): CreateTokenResponse

    @POST("/pg/api/a_a_r")
    suspend fun refreshToken(@Body requestBody: RefreshTokenRequest): RefreshTokenResponse

    /**
     * A leading slash makes each path replace any path part of the base URL.
     */
    @POST("/pg/api/c_w_t")
    suspend fun initTransaction(@Body requestBody: InitTransactionRequest): InitTransactionResponse

    /**
     * Confirms an earlier started transaction, identified through the request's original-request
     * fields.
     */
    @POST("/pg/api/c_w_t_c")
    suspend fun confirmTransaction(@Body requestBody: ConfirmTransactionRequest):ConfirmTransactionResponse

}
