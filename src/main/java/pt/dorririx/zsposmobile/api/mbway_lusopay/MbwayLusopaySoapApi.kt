package pt.dorririx.zsposmobile.api.mbway_lusopay

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Lusopay's SOAP payment service. The envelope goes as text and the answer comes back as text;
 * the repository reads sendMBWayRequestResult out of it.
 */
interface MbwayLusopaySoapApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("PaymentServices/PaymentServices.svc")
    suspend fun sendMBWayRequest(
        @Header("SOAPAction") soapAction: String,
        @Body envelope: String
    ): String
}
