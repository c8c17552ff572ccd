package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.RefundPaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
sealed interface RefundPaymentResponse : ResponseModel {
    @Serializable
    data class Approved(val refundId: String) : RefundPaymentResponse

    @Serializable
    object Failed : RefundPaymentResponse
}
