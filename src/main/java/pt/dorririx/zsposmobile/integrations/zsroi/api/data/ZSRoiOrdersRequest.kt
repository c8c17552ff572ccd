/*
 * Gson body for an orders request: an auth hash plus an order filter made of a creation time and a
 * status string.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class ZSRoiOrdersRequest(
    @SerializedName("auth_hash")
    val authHash: String?,
    @SerializedName("order")
    val order: Order) {

    /**
     * Turns the enum into its wire value, so READY is sent as "ready".
     */
    constructor(authHash: String, createdAt:String, status: ZSRoiOrderStatus): this(
        authHash,
        Order(createdAt, status.value))

    data class Order(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("status")
        val status: String,
        )
}
