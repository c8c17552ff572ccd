/*
 * Gson response that reads the paymenttype array into paymentTypes, which starts as an empty list.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.PaymentType

data class PaymentTypesResponse(
    @SerializedName("paymenttype")
    var paymentTypes: List<PaymentType> = listOf()
)
