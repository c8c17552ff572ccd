package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.ReverseLastPaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
sealed interface ReverseLastPaymentResponse : ResponseModel {
    data class Approved(val reversalId: String) : ReverseLastPaymentResponse

    object Failed : ReverseLastPaymentResponse
}
