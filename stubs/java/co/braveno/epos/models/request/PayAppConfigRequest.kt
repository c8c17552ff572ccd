package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Stand-in for co.braveno.epos.models.request.PayAppConfigRequest of the BraveNo ePOS integration library, which Maven Central does not serve: configures the pay app
 * before an operation; answered by a PayAppConfigResponse.
 */
@Serializable
data class PayAppConfigRequest(
    override val requestId: String,
    val receiptHandlingMode: ReceiptHandlingMode,
    val resultScreenMode: ResultScreenMode,
    val askForPaymentTip: Boolean,
) : BackgroundRequest {

    enum class ReceiptHandlingMode {
        IncludedOnPaymentFlows,
        ViaPrintReceiptRequests,
    }

    enum class ResultScreenMode {
        AlwaysShowDeclinedOnPaymentFlow,
    }
}
