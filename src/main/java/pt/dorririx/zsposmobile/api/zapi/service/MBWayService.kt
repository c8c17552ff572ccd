/*
 * Retrofit endpoints for MB WAY transactions: charging, checking status and cancelling. All three
 * take an API version for the first path segment and the same MBWayTransactionRequest, and they
 * return MBWayTransactionResponse. One request object therefore fits every step of a charge, check
 * and cancel sequence.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.MBWayTransactionRequest
import pt.dorririx.zsposmobile.api.zapi.model.MBWayTransactionResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MBWayService {

    /**
     * A status check goes to mbway/getInstance; nothing is charged by this call.
     */
    @POST("{apiVersion}/mbway/getInstance")
    suspend fun checkPayment(
        @Path("apiVersion") apiVersion: String,
        @Body checkPaymentRequest: MBWayTransactionRequest
    ): ZapiRW<MBWayTransactionResponse>

    @POST("{apiVersion}/mbway/chargeTransaction")
    suspend fun chargeTransaction(
        @Path("apiVersion") apiVersion: String,
        @Body chargeTransactionRequest: MBWayTransactionRequest
    ): ZapiRW<MBWayTransactionResponse>

    @POST("{apiVersion}/mbway/cancelTransaction")
    suspend fun cancelTransaction(
        @Path("apiVersion") apiVersion: String,
        @Body cancelTransactionRequest: MBWayTransactionRequest
    ): ZapiRW<MBWayTransactionResponse>
}
