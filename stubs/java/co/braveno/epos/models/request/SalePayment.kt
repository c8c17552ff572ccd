package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import java.math.BigDecimal

/** Stand-in for co.braveno.epos.models.request.SalePayment of the BraveNo ePOS integration library, which Maven Central does not serve: a sale of amount in currency. */
data class SalePayment(
    val saleId: String,
    val amount: BigDecimal,
    val currency: Currency,
) : BaseRequestModel
