/*
 * Gson request body for accepting an order. It pairs an auth hash with a nested order, and each
 * property serializes under its @SerializedName snake_case key.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class AcceptOrderRequest(
    @SerializedName("auth_hash")
    val authHash: String, @SerializedName("order")
    val order: Order

) {
    /**
     * createdAt is sent as an unparsed string and estimatedTime as a bare integer.
     */
    data class Order(
        @SerializedName("app_id")
        val appId: Int, @SerializedName("app_order_id")
        val appOrderId: String, @SerializedName("app_store_id")
        val appStoreId: String, @SerializedName("created_at")
        val createdAt: String, @SerializedName("estimated_time")
        val estimatedTime: Int

    )

}
