/*
 * Suspend contract to page through properties matching a SQL condition, and to list those to
 * delete since a last-delete string.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Property

interface ProductPropertiesRepositoryInterface {
    suspend fun getProperties(sqlCondition: String, page: Int): Result<List<Property>>
    suspend fun getPropertiesToDelete(lastDelete: String): Result<List<Property>>
}
