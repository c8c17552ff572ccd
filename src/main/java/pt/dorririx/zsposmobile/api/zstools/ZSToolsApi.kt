/*
 * Tools service calls: authenticate yields a token, which the clean-data and log calls need in
 * their Authorization header.
 */
package pt.dorririx.zsposmobile.api.zstools

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ZSToolsApi {
    @POST("authenticate")
    suspend fun authenticate(@Body request: ZsToolsAuthRequest): ZsToolsAuthResponse

    /**
     * The header is sent exactly as given, so callers add the Bearer prefix.
     */
    @POST("clean_data")
    suspend fun cleanStoreData(
        @Body request: CleanStoreRequest,
        @Header("Authorization") token: String
    ): BaseResponse

    @POST("log")
    suspend fun sendLog(
        @Body request: LogRequest,
        @Header("Authorization") token: String
    ): BaseResponse
}
