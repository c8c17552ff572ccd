package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import java.math.BigDecimal

/** Stand-in for co.braveno.epos.models.request.RefundPayment of the BraveNo ePOS integration library, which Maven Central does not serve: a refund of the payment refundable. */
data class RefundPayment(
    val refundId: String,
    val amount: BigDecimal,
    val forceOnline: Boolean,
    val currency: Currency,
    val refundable: String,
) : BaseRequestModel
