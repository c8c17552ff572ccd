/*
 * Gson request body that marks an order ready. It carries the auth hash and the order's app,
 * app-order and store ids, and nothing more.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class ReadyOrderRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("order")
    val order: Order
) {
    /**
     * Lets callers pass the three ids flat, and wraps them into Order.
     */
    constructor(
        authHash: String, appId: Int, appOrderId: String, appStoreId: String,
    ) : this(authHash, Order(appId, appOrderId, appStoreId))

    data class Order(
        @SerializedName("app_id")
        val appId: Int, @SerializedName("app_order_id")
        val appOrderId: String, @SerializedName("app_store_id")
        val appStoreId: String
    )
}
