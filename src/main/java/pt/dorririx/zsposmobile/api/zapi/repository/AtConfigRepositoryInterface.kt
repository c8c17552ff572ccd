/*
 * Suspend contract to load and save the AT configuration; a successful load may carry null.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.ATConfiguration

interface AtConfigRepositoryInterface {
    suspend fun getATConfig(): Result<ATConfiguration?>
    suspend fun saveATConfig(atConfig: ATConfiguration): Result<Unit>
}
