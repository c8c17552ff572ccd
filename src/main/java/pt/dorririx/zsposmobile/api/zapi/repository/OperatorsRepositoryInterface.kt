/*
 * Suspend contract for operators: paged active operators since a last update, those to delete,
 * lookup and delete by code, and batch send.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Operator

interface OperatorsRepositoryInterface {

    suspend fun getActiveOperators(lastUpdate: String, pageIndex: Int): Result<List<Operator>>

    /**
     * Keyed by the last delete date, not the last update.
     */
    suspend fun getOperatorsToDelete(lastDeleteDate: String): Result<List<Operator>>

    suspend fun getSingleOperator(operatorCode: String): Result<Operator?>

    suspend fun deleteOperator(operatorCode: String): Result<Unit>

    suspend fun sendOperators(operators: List<Operator>): Result<Unit>
}
