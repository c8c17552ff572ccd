package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

import co.braveno.epos.models.common.Currency

/** Stand-in for co.braveno.epos.models.response.PayAppConfigResponse of the BraveNo ePOS integration library, which Maven Central does not serve: the pay app is configured and takes these currencies. */
@Serializable
data class PayAppConfigResponse(val availableCurrencies: List<Currency>) : ResponseModel
