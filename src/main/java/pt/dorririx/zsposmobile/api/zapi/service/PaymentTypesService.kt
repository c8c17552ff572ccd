/*
 * Declares two read-only suspend Retrofit POST calls on the paymenttypes endpoints; no save or
 * delete call is declared here.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.PaymentTypesRequest
import pt.dorririx.zsposmobile.api.zapi.model.PaymentTypesResponse
import pt.dorririx.zsposmobile.api.zapi.model.PaymentTypesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentTypesService {

    @POST("paymenttypes/getInstances")
    suspend fun getPaymentTypes(@Body request: PaymentTypesRequest): ZapiRW<PaymentTypesResponse>

    /**
     * Decodes into PaymentTypesResponse, the same type as getPaymentTypes, so one handler can
     * serve both results.
     */
    @POST("paymenttypes/getInstancesToDelete")
    suspend fun getPaymentTypesToDelete(@Body request: PaymentTypesToDeleteRequest): ZapiRW<PaymentTypesResponse>

}
