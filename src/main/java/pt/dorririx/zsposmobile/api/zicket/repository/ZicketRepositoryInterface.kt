/*
 * Contract for suspending card balance operations: reading a balance, changing discount or balance
 * by an amount, and moving balance from several origin cards to one destination, each wrapped in
 * Result.
 */
package pt.dorririx.zsposmobile.api.zicket.repository

import kotlin.Result

interface ZicketRepositoryInterface {
    suspend fun getZicketBalance(card: String, terminalID: String) : Result<ZicketBalanceResult>
    suspend fun changeCardDiscount(card: String, terminalID: String, amount: Double, transactionID: String?) : Result<ZicketBalanceResult>
    suspend fun changeCardBalance(card: String, terminalID: String, amount: Double, transactionID: String?) : Result<ZicketBalanceResult>
    suspend fun transferBalance(serialLojaPosto: String,
                                originCardIDs: List<String>,
                                destinationCardID: String) : Result<ZicketTransferBalanceResult>

}
