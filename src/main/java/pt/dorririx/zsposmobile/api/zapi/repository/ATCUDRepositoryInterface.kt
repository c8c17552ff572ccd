/*
 * Suspend contract for ATCUD records: reads one page by condition and order, and saves a batch,
 * each returning a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.AtcudDataClass

interface ATCUDRepositoryInterface {

    suspend fun getATCUDs(condition: String, order: String, pageIndex: Int): Result<List<AtcudDataClass>>

    suspend fun saveATCUDs(atcuds: List<AtcudDataClass>): Result<Unit>

}
