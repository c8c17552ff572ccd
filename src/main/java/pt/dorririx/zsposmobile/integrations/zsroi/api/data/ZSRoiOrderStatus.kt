/*
 * Lists the known order statuses, pairing each status's wire value with a display string resource.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import pt.dorririx.zsposmobile.R

enum class ZSRoiOrderStatus(val value: String, val stringRes: Int){
    NEW("new", R.string.zsroi_order_status_new),
    ACCEPT_SUCCESS("accept_success", R.string.zsroi_order_status_accept_success),
    READY("ready", R.string.zsroi_order_status_ready),
    DELIVERED("delivered", R.string.zsroi_order_status_delivered),
    DENY_SUCCESS("deny_success", R.string.zsroi_order_status_deny_success);


    companion object {
        /**
         * Matches s exactly against each wire value. Null or unmatched input, such as "Ready",
         * throws IllegalArgumentException instead of returning null.
         */
        fun fromString(s: String?): ZSRoiOrderStatus = requireNotNull(
            entries.firstOrNull { it.value == s }
        ) { "Unknown order status: $s" }

    }
}
