package co.braveno.epos.models.common

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.common.Currency of the BraveNo ePOS integration library, which Maven Central does not serve: a currency the pay app accepts, by ISO code. */
@Serializable
data class Currency(val isoCode: String) {
    override fun toString(): String = isoCode
}
