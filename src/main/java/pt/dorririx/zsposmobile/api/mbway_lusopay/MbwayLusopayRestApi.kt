package pt.dorririx.zsposmobile.api.mbway_lusopay

import retrofit2.http.GET
import retrofit2.http.Path

/** Lusopay account data, looked up by the merchant's NIF. */
interface MbwayLusopayRestApi {

    @GET("api/users/{nif}")
    suspend fun getUserInfo(@Path("nif") nif: String): UserInfo
}
