/*
 * Declares suspend Retrofit POST calls for taxes: listing, listing those to delete, fetching one,
 * saving, and deleting one. Each sends its request as the POST body and must be called from a
 * coroutine.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.DeleteTaxRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveTaxesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleTaxaIvaRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleTaxaIvaResponse
import pt.dorririx.zsposmobile.api.zapi.model.TaxasIvaRequest
import pt.dorririx.zsposmobile.api.zapi.model.TaxasIvaResponse
import pt.dorririx.zsposmobile.api.zapi.model.TaxesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface TaxasIvaService {

    /**
     * getTaxes and getTaxesToDelete both decode into TaxasIvaResponse, while getSingleTax uses
     * SingleTaxaIvaResponse.
     */
    @POST("taxes/getInstances")
    suspend fun getTaxes(@Body req: TaxasIvaRequest): ZapiRW<TaxasIvaResponse>

    @POST("taxes/saveInstances")
    suspend fun saveTaxes(@Body req: SaveTaxesRequest): ZapiRW<Unit>

    @POST("taxes/getInstance")
    suspend fun getSingleTax(@Body req: SingleTaxaIvaRequest): ZapiRW<SingleTaxaIvaResponse>

    @POST("taxes/getInstancesToDelete")
    suspend fun getTaxesToDelete(@Body req: TaxesToDeleteRequest): ZapiRW<TaxasIvaResponse>

    /**
     * Unlike getSingleTax, deleting uses its own DeleteTaxRequest body and posts to the singular
     * deleteInstance path.
     */
    @POST("taxes/deleteInstance")
    suspend fun deleteTax(@Body req: DeleteTaxRequest): ZapiRW<Unit>

}
