package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.RefundPaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
sealed interface RefundPaymentResponse : ResponseModel {
    data class Approved(val refundId: String) : RefundPaymentResponse

    object Failed : RefundPaymentResponse
}
