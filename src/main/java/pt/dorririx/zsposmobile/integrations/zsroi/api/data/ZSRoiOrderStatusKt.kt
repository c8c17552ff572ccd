/*
 * Maps each order status to the string resource for its action button label.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

@StringRes
fun ZSRoiOrderStatus.getOKText(): Int {
    return when(this){
        ZSRoiOrderStatus.NEW -> R.string.aceitar
        ZSRoiOrderStatus.ACCEPT_SUCCESS -> R.string.concluir
        ZSRoiOrderStatus.READY -> R.string.entregar
        // DELIVERED and DENY_SUCCESS both map to the empty string resource instead of an action
        // label.
        ZSRoiOrderStatus.DELIVERED -> R.string.empty
        ZSRoiOrderStatus.DENY_SUCCESS -> R.string.empty
    }
}
