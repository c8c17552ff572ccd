package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.ReverseLastPaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
sealed interface ReverseLastPaymentResponse : ResponseModel {
    @Serializable
    data class Approved(val reversalId: String) : ReverseLastPaymentResponse

    @Serializable
    object Failed : ReverseLastPaymentResponse
}
