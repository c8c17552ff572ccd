/*
 * Models a balance call's outcome: Success carries the response data, Error an optional message
 * and an optional exception.
 */
package pt.dorririx.zsposmobile.api.zicket.repository

import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceResponseData

sealed class ZicketBalanceResult {
    data class Success(val response: ZicketBalanceResponseData) : ZicketBalanceResult()
    data class Error(val errorMessage: String?, val exception: Exception?) : ZicketBalanceResult()
}
