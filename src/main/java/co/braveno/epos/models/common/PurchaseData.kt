/*
 * Serializable purchase contents: the line items and discount items together.
 */
package co.braveno.epos.models.common

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseData(
    val lineItems: List<LineItem>,
    val discountItems: List<DiscountItem>,
)
