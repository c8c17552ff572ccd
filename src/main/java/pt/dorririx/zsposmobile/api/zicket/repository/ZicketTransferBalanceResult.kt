/*
 * Models a balance transfer's outcome: Success carries the transfer data, Error an optional
 * message and an optional exception.
 */
package pt.dorririx.zsposmobile.api.zicket.repository

import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceTransferData

sealed class ZicketTransferBalanceResult {
    data class Success(val response: ZicketBalanceTransferData) : ZicketTransferBalanceResult()
    data class Error(val errorMessage: String?, val exception: Exception?) : ZicketTransferBalanceResult()
}
