package pt.dorririx.zsposmobile.api.mbway_lusopay

import retrofit2.http.GET
import retrofit2.http.Query

/** State of an MB WAY request, by the GUID and the reference it was sent with. */
interface MbwayLusopayCheckStatusApi {

    @GET("api/mbway/status")
    suspend fun checkStatus(
        @Query("guid") guid: String,
        @Query("reference") reference: String
    ): TransactionStatusDetails
}
