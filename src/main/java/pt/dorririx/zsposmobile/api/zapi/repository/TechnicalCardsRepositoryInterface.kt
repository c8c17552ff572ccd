/*
 * Declares one suspend query returning TechnicalCard records that match a condition string.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.TechnicalCard

interface TechnicalCardsRepositoryInterface {
    suspend fun getInstances(condition: String): Result<List<TechnicalCard>>
}
