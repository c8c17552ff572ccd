/*
 * Suspend contract for exemption reasons: paged reads since a last-update string, the list to
 * delete, single lookup and delete by code, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.ExemptionReason

interface ExemptionReasonsRepositoryInterface {

    suspend fun saveExemptionReasons(exemptionReasons: List<ExemptionReason>): Result<Unit>

    suspend fun getExemptionReasonsToDelete(): Result<List<ExemptionReason>>

    suspend fun getSingleExemptionReason(code: String): Result<ExemptionReason?>

    suspend fun deleteExemptionReason(code: String): Result<Unit>

    suspend fun getExemptionReasons(lastUpdate: String, pageIndex: Int): Result<List<ExemptionReason>>
}
