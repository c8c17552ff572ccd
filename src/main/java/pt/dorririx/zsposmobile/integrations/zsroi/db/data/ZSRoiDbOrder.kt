/*
 * Holds one order record with nullable customer, delivery, fee, payment-charge and tax details
 * grouped into nested value types. It also offers two helpers: one picks a short label to show for
 * the order, the other checks whether a document has been fully recorded. Top-level constants name
 * the orders, order items and order subitems tables.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db.data

/**
 * The defaults apply only when the caller omits them: preparationTime is -1 and createDocument is
 * false. timestamp is read from the clock when the object is built, and copy() keeps the existing
 * value unless a new one is passed.
 */
data class ZSRoiDbOrder(
    val appOrderId: String,
    val appStoreId: String?,
    val appId: Int,
    val appName: String?,
    val bagFee: Double?,
    val channelName: String?,
    val client: Client?,
    val courierName: String?,
    val courierPhoneNumber: String?,
    val createdAt: String?,
    val createdTime: String?,
    val currencyCode: String?,
    val deliveryAddress: DeliveryAddress?,
    val deliveryFee: DeliveryFee?,
    val doc: String?,
    val estimatedPickupTime: String?,
    val estimatedTime: String?,
    val invoicingDetailsAddress: String?,
    val invoicingDetailsName: String?,
    val invoicingDetailsNif: String?,
    val loyalty: String?,
    val numero: Int?,
    val obs: String?,
    val isAlreadyPaid: Boolean?, // column orderIsAlreadyPaid
    val paymentCharges: PaymentCharges?,
    val customerCash: String?, // column paymentDetailsCustomerCash
    val paymentDetailsMethod: String?,
    val paymentDetailsTotal: String?,
    val paymentType: Int?,
    val pickUpCode: String?,
    val pickUpTime: String?,
    val serie: String?,
    val smallOrderFee: Double?,
    val status: String,
    val sync: Int,
    val timeAccepted: String,
    val timeCompleted: String,
    val tip: Double,
    val tableId: String?,
    val tax: Tax?,
    val totalDiscounts: Int?,
    val typeDelivery: Int?,
    val typeOrder: Int?,
    val updatedAt: String?,
    val userToken: String?,
    val preparationTime: Int = -1,
    val managed: Boolean,
    val showNow: Boolean,
    val print: Boolean,
    val createDocument: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
) {

    // Pick-up code if present, otherwise the last five characters of the order id
    fun getOrderIdentification(): String {
        // isNullOrEmpty lets the compiler treat pickUpCode as a non-null String here, and it
        // treats an empty code the same as a missing one.
        return if (!pickUpCode.isNullOrEmpty()) {
            pickUpCode
        } else {
            // For example, the id "ORD-123456" yields "23456". An id of five characters or fewer
            // is returned whole.
            appOrderId.takeLast(5)
        }
    }

    fun docIsCreated(): Boolean {
        // All three parts must be present. Empty strings count as missing, so a doc and serie with
        // a null numero returns false.
        return !doc.isNullOrEmpty() && !serie.isNullOrEmpty() && numero != null
    }

    // Nested data classes
    data class Client(
        val email: String?,
        val name: String?,
        val nif: String?,
        val phone: String?,
        val phoneNumberCode: String?
    )

    data class DeliveryAddress(
        val label: String?,
        val latitude: Int?,
        val longitude: Int?,
        val obs: String?
    )

    data class DeliveryFee(
        val isChargeable: Int?,
        val price: Double?
    )

    // Every amount is nullable, so callers must handle each charge being absent on its own.
    data class PaymentCharges(
        val bagFee: Double?,
        val deliveryFee: Double?,
        val deliveryFeeTax: Double?,
        val pickAndPackFee: Double?,
        val pickAndPackFeeTax: Double?,
        val smallOrderFee: Double?,
        val smallOrderFeeTax: Double?,
        val subTotal: Double?,
        val tax: Double?,
        val tip: Double?,
        val total: Double?,
        val totalFee: Double?,
        val totalFeeTax: Double?
    )

    data class Tax(
        val rate: Double?,
        val value: Double?
    )
}

/**
 * These table names are shared as compile-time constants, so every user of a table refers to the
 * same string.
 */
const val ZSROI_ORDERS_TABLE = "zsroi_orders"
const val ZSROI_ORDER_ITEMS_TABLE = "zsroi_order_items"
const val ZSROI_ORDER_SUBITEMS_TABLE = "zsroi_order_subitems"
