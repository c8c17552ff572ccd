package co.braveno.epos.models.common

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized field names, so renaming one changes the format. Only the
 * gross price is always present.
 */
@Serializable
data class Product(
    /** Custom product name */
    val name: String,
    /** Custom product description */
    val description: String?,
    /** Id of this product in the client system */
    val externalProductId: String,
    /** Custom product category */
    val category: String,
    /** Custom product type, e.g weight, volume, etc... */
    val unit: String?,
    /** Product price, including tax */
    val unitGrossPrice: Int,
    /** Product price, excluding tax */
    val unitNetPrice: Int?,
    /** Tax rate */
    val taxRate: Int?,
)
