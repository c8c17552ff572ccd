package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.common.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.request.SalePayment of the BraveNo ePOS integration library, which Maven Central does not serve: a sale of amount in currency. */
@Serializable
data class SalePayment(
    val saleId: String,
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal,
    val currency: Currency,
) : ForegroundRequest {
    override val requestId: String get() = saleId
}
