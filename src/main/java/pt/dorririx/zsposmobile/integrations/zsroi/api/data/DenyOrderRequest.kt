/*
 * Gson request body for denying an order: the auth hash plus the order's app, order and store ids,
 * and a reason that serializes as a nested object with one explanation field.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class DenyOrderRequest(
    @SerializedName("auth_hash")
    val authHash: String, @SerializedName("order")
    val order: Order
) {
    /**
     * Lets callers pass the order fields flat, and builds the nested Order from them itself.
     */
    constructor(
        authHash: String, appId: Int, appOrderId: String, appStoreId: String, reason: Order.Reason,

        ) : this(authHash, Order(appId, appOrderId, appStoreId, reason))

    data class Order(
        @SerializedName("app_id")
        val appId: Int, @SerializedName("app_order_id")
        val appOrderId: String, @SerializedName("app_store_id")
        val appStoreId: String,
        @SerializedName("reason")
        val reason: Reason
    ) {
        data class Reason(
            @SerializedName("explanation")
            val explanation: String
        )
    }
}
