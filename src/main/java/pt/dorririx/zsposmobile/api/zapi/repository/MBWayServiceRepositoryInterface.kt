/*
 * Suspend contract to check, charge or cancel an MBWay payment; each call takes an
 * MBWayTransaction and returns one inside a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.MBWayTransaction

interface MBWayServiceRepositoryInterface {
    suspend fun checkPayment(request: MBWayTransaction): Result<MBWayTransaction>
    suspend fun chargeTransaction(request: MBWayTransaction): Result<MBWayTransaction>
    suspend fun cancelTransaction(request: MBWayTransaction): Result<MBWayTransaction>
}
