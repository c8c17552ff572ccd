/*
 * Models an order as Gson reads it from the integration's API, and converts it into the database
 * records stored on the device. toDbOrder builds the order row and hands each nested object
 * (client, address, delivery fee, charges, tax) to that object's own converter. It then turns each
 * item into an item row with its sub-items, passing appOrderId down so every item and sub-item row
 * carries the order's key. Nulls are generally replaced by "", 0, 0.0 or false, so the stored rows
 * mostly hold defaults rather than nulls.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItemWithSubItems
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem

/**
 * Each property is filled from the JSON key named in its SerializedName annotation, so a Kotlin
 * property can be renamed freely but the annotation string must match the payload. appOrderId is
 * the only top-level property declared non-null, and it becomes the link between the order row and
 * its item rows.
 */
data class ZSRoiApiOrder(
    @SerializedName("app_id")
    val appId: Int?,
    @SerializedName("app_name")
    val appName: String?,
    @SerializedName("app_order_id")
    val appOrderId: String,
    @SerializedName("app_store_id")
    val appStoreId: String?,
    @SerializedName("channel_name")
    val channelName: String?,
    @SerializedName("client")
    val client: Client?,
    @SerializedName("courier")
    val courier: Any?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("created_time")
    val createdTime: String?,
    @SerializedName("currency_code")
    val currencyCode: String?,
    @SerializedName("delivery_address")
    val deliveryAddress: DeliveryAddress?,
    @SerializedName("delivery_fee")
    val deliveryFee: DeliveryFee?,
    @SerializedName("estimated_pickup_time")
    val estimatedPickupTime: String?,
    @SerializedName("invoicing_details")
    val invoicingDetails: String?,
    @SerializedName("isPaid")
    val isPaid: Boolean?,
    @SerializedName("items")
    val items: List<Item>?,
    @SerializedName("loyalty")
    val loyalty: String?,
    @SerializedName("obs")
    val obs: String?,
    @SerializedName("orderIsAlreadyPaid")
    val orderIsAlreadyPaid: Any?,
    @SerializedName("payment_charges")
    val paymentCharges: PaymentCharges?,
    @SerializedName("payment_details")
    val paymentDetails: Any?,
    @SerializedName("payment_type")
    val paymentType: Int?,
    @SerializedName("pick_up_code")
    val pickUpCode: String?,
    @SerializedName("promotions")
    val promotions: List<Any?>?,
    @SerializedName("table_id")
    val tableId: String?,
    @SerializedName("tax")
    val tax: Tax?,
    @SerializedName("total_discounts")
    val totalDiscounts: Int?,
    @SerializedName("type_delivery")
    val typeDelivery: Int?,
    @SerializedName("type_order")
    val typeOrder: Int?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("bag_fee")
    val bagFee: Double?
) {
    // The caller chooses the status, and only its value is stored in the row; nothing in the
    // payload decides it.
    fun toDbOrder(status: ZSRoiOrderStatus): ZSRoiDbOrderComplete {
        // Arguments are positional, so their order must match the ZSRoiDbOrder constructor
        // exactly; moving a parameter there would silently shift neighbouring values of the same
        // type. The literal "", 0, 0.0 and false entries fill columns that this payload does not
        // supply.
        val order = ZSRoiDbOrder(
            appOrderId,
            appStoreId ?: "",
            appId ?: 0,
            appName ?: "",
            bagFee,
            channelName ?: "",
            client?.toDbClient(),
            "",
            "",
            createdAt ?: "",
            createdTime ?: "",
            currencyCode ?: "",
            deliveryAddress?.toDbDeliveryAddress(),
            deliveryFee?.toDbDeliveryFee(),
            "",
            estimatedPickupTime ?: "",
            "",
            "",
            "",
            "",
            loyalty ?: "",
            0,
            obs ?: "",
            isPaid ?: false,
            paymentCharges?.toDbPaymentCharges(),
            "",
            "",
            "",
            paymentType ?: 0,
            pickUpCode ?: "",
            "",
            "",
            0.0,
            status.value,
            0,
            "",
            "",
            0.0,
            tableId ?: "",
            tax?.toDbTax(),
            totalDiscounts ?: 0,
            typeDelivery ?: 0,
            typeOrder ?: 0,
            updatedAt ?: "",
            "",
            0,
            false,
            false,
            false
        )

        // A null items list stays null in the result rather than becoming an empty list, unlike
        // options further down; an order with items [a, b] yields two item wrappers, each keyed by
        // this order's appOrderId.
        val dbItems = this.items?.map { item ->
            item.toDbItem(appOrderId)
        }

        // Bundles the order row and its item rows so the caller gets them as one unit.
        return ZSRoiDbOrderComplete(
            order = order,
            items = dbItems
        )
    }


    data class Client(
        @SerializedName("email")
        val email: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("nif")
        val nif: String?,
        @SerializedName("phone")
        val phone: String?,
        @SerializedName("phoneNumberCode")
        val phoneNumberCode: String?
    ) {
        /**
         * Every missing field becomes "", so a null from the API and an empty string are stored
         * the same way; a null client object is never converted and stays null in the order row.
         */
        fun toDbClient(): ZSRoiDbOrder.Client {
            return ZSRoiDbOrder.Client(
                email = this.email ?: "",
                name = this.name ?: "",
                nif = this.nif ?: "",
                phone = this.phone ?: "",
                phoneNumberCode = this.phoneNumberCode ?: ""
            )
        }
    }

    data class DeliveryAddress(
        @SerializedName("label")
        val label: String?,
        @SerializedName("latitude")
        val latitude: Double?,
        @SerializedName("longitude")
        val longitude: Double?,
        @SerializedName("obs")
        val obs: String?
    ) {
        /**
         * Null coordinates become 0, so a missing location is stored as 0, 0. The stored
         * coordinates keep only their whole degrees.
         */
        fun toDbDeliveryAddress(): ZSRoiDbOrder.DeliveryAddress {
            // toInt truncates toward zero, so a latitude of 38.72 becomes 38 and a longitude of
            // -9.14 becomes -9.
            return ZSRoiDbOrder.DeliveryAddress(
                label = this.label ?: "",
                latitude = this.latitude?.toInt() ?: 0,
                longitude = this.longitude?.toInt() ?: 0,
                obs = this.obs ?: ""
            )
        }
    }

    data class DeliveryFee(
        @SerializedName("is_chargeable")
        val isChargeable: Int?,
        @SerializedName("price")
        val price: Double?
    ) {
        /**
         * A missing isChargeable flag is stored as 0 and a missing price as 0.0.
         */
        fun toDbDeliveryFee(): ZSRoiDbOrder.DeliveryFee {
            return ZSRoiDbOrder.DeliveryFee(
                isChargeable = this.isChargeable ?: 0,
                price = this.price ?: 0.0
            )
        }
    }

    // options has this same type, so an option is read with every field an item has. The
    // conversion goes only one level deep: an option's own options are not turned into rows.
    data class Item(
        @SerializedName("discount")
        val discount: Double?,
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String?,
        @SerializedName("obs")
        val obs: String?,
        @SerializedName("options")
        val options: List<Item>?,
        @SerializedName("parent_id")
        val parentId: Int?,
        @SerializedName("price")
        val price: Double?,
        @SerializedName("_price")
        val _price: Double?,
        @SerializedName("quantity")
        val quantity: Double?,
        @SerializedName("tax_rate")
        val taxRate: Double?,
        @SerializedName("uuid")
        val uuid: String?
    ) {

        /**
         * Builds the top-level row plus one sub-item per entry in options. The item id is kept,
         * but lineID is always 0 here. A null uuid becomes "", so several items without a uuid
         * share the same value.
         */
        fun toDbItem(appOrderId: String): ZSRoiDbOrderItemWithSubItems {
            // Map the main item
            val dbItem = ZSRoiDbOrderItem(
                uuid = this.uuid ?: "",
                appOrderId = appOrderId,
                discount = this.discount ?: 0.0,
                id = this.id,
                lineID = 0,
                name = this.name ?: "",
                obs = this.obs,
                parentId = this.parentId,
                price = this.price ?: 0.0,
                quantity = this.quantity ?: 0.0,
                taxRate = this.taxRate ?: 0.0
            )

            // Map the sub-items (options)
            val orderSubItems = this.options?.map { optionItem ->
                optionItem.toDbOrderSubItem(appOrderId)
            } ?: emptyList()

            // Return the wrapper with the item and its sub-items
            return ZSRoiDbOrderItemWithSubItems(orderItem = dbItem, subItems = orderSubItems)
        }

        /**
         * Unlike the top-level item, discount is forced to 0.0 whatever the option sends, and
         * name, price, quantity and taxRate are passed through still nullable. The uuid falls back
         * to "" the same way as for items.
         */
        private fun toDbOrderSubItem(appOrderId: String): ZSRoiDbOrderSubItem {
            return ZSRoiDbOrderSubItem(
                uuid = this.uuid ?: "",
                appOrderId = appOrderId,
                discount = 0.0,
                id=this.id,
                name = this.name,
                obs = this.obs,
                parentId = this.parentId,
                price = this.price,
                quantity = this.quantity,
                taxRate = this.taxRate
            )
        }
    }

    // bag_fee arrives both here and at the top level of the order; the two are read and stored
    // independently.
    data class PaymentCharges(
        @SerializedName("bag_fee")
        val bagFee: Double?,
        @SerializedName("delivery_fee")
        val deliveryFee: Double?,
        @SerializedName("delivery_fee_tax")
        val deliveryFeeTax: Double?,
        @SerializedName("pick_and_pack_fee")
        val pickAndPackFee: Double?,
        @SerializedName("pick_and_pack_fee_tax")
        val pickAndPackFeeTax: Double?,
        @SerializedName("small_order_fee")
        val smallOrderFee: Double?,
        @SerializedName("small_order_fee_tax")
        val smallOrderFeeTax: Double?,
        @SerializedName("sub_total")
        val subTotal: Double?,
        @SerializedName("tax")
        val tax: Double?,
        @SerializedName("tip")
        val tip: Double?,
        @SerializedName("total")
        val total: Double?,
        @SerializedName("total_fee")
        val totalFee: Double?,
        @SerializedName("total_fee_tax")
        val totalFeeTax: Double?
    ) {
        /**
         * Each missing amount becomes 0.0, so a stored 0.0 can mean either an amount of zero or an
         * amount that was never sent. For example, a total of 12.5 with no tip is stored as total
         * 12.5 and tip 0.0.
         */
        fun toDbPaymentCharges(): ZSRoiDbOrder.PaymentCharges {
            return ZSRoiDbOrder.PaymentCharges(
                bagFee = this.bagFee ?: 0.0,
                deliveryFee = this.deliveryFee ?: 0.0,
                deliveryFeeTax = this.deliveryFeeTax ?: 0.0,
                pickAndPackFee = this.pickAndPackFee ?: 0.0,
                pickAndPackFeeTax = this.pickAndPackFeeTax ?: 0.0,
                smallOrderFee = this.smallOrderFee ?: 0.0,
                smallOrderFeeTax = this.smallOrderFeeTax ?: 0.0,
                subTotal = this.subTotal ?: 0.0,
                tax = this.tax ?: 0.0,
                tip = this.tip ?: 0.0,
                total = this.total ?: 0.0,
                totalFee = this.totalFee ?: 0.0,
                totalFeeTax = this.totalFeeTax ?: 0.0
            )
        }
    }

    data class Tax(
        @SerializedName("rate")
        val rate: Double?,
        @SerializedName("value")
        val value: Double?
    ) {
        /**
         * A missing rate or value becomes 0.0; a null tax object is never converted, so the order
         * row keeps null instead.
         */
        fun toDbTax(): ZSRoiDbOrder.Tax {
            return ZSRoiDbOrder.Tax(
                rate = this.rate ?: 0.0,
                value = this.value ?: 0.0
            )
        }
    }
}
