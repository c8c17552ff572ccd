/*
 * States of one operation screen: Idle, Processing, then Success with a transaction id, or Error.
 */
package pt.dorririx.zsposmobile.integrations.epay.ui

import pt.dorririx.zsposmobile.common.MessageResource

sealed interface EpayUiStatus {
    data object Idle : EpayUiStatus
    data object Processing : EpayUiStatus
    data class Success(val transactionID: String) : EpayUiStatus
    data class Error(val message: MessageResource) : EpayUiStatus
}
