/*
 * Holds one subconta's id, client code, optional client, total and open and selected flags; only
 * client can be reassigned.
 */
package pt.dorririx.zsposmobile.models

data class Subconta(
    val id: Int,
    val clientCode: Int,
    var client: Cliente?,
    val total: Double,
    val open: Boolean,
    val selected: Boolean
) {
    companion object {
        const val ID_SUBCONTAS_OFF = 0
        const val ID_SUBCONTA_ZSROI = -2
        const val OPERATIONS_ID = -1
        const val PRODUCT_ZICKET_TOPUP = -3
    }
}
