package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.SalePaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
sealed interface SalePaymentResponse : ResponseModel {
    @Serializable
    data class Approved(val saleId: String) : SalePaymentResponse

    @Serializable
    data class Failed(val reason: Reason) : SalePaymentResponse {
        enum class Reason {
            FAILED,
            CANCELLED,
            CURRENCY_NOT_AVAILABLE,
            DECLINED,
        }
    }
}
