/*
 * Holds one product's search data as fixed values, plus three mutable fields a list can change in
 * place.
 */
package pt.dorririx.zsposmobile.activities.productsearch

/**
 * As a data class, equals and hashCode also cover isExpanded, isLoading and listOfDetails, so
 * changing them changes equality.
 */
data class ProductSearchItem(
    val id: Int,
    val name: String,
    val productCode: String,
    val loja: String,
    val semIva: Float,
    val comIva: Float,
    val pvp1: Float,
    val pvp2: Float,
    val pvp3: Float,
    val pvp4: Float,
    val pvp5: Float,
    val pvp6: Float,
    val pvp7: Float,
    val pvp8: Float,
    val pvp9: Float,
    val pvp10: Float,
    val stock: Float,
    val vendas: Float,
    var isExpanded: Boolean = false,
    var isLoading: Boolean = false, //usado para controle do loading
    var listOfDetails: List<Any>? = null
)
