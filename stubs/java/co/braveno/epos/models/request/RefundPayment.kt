package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.common.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.request.RefundPayment of the BraveNo ePOS integration library, which Maven Central does not serve: a refund of the payment refundable. */
@Serializable
data class RefundPayment(
    val refundId: String,
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal,
    val forceOnline: Boolean,
    val currency: Currency,
    val refundable: String,
) : ForegroundRequest {
    override val requestId: String get() = refundId
}
