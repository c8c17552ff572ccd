/*
 * Suspend contract for families: paged reads since a last update, the families to delete, lookup
 * and delete by code, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Familia

interface FamilyRepositoryInterface {
    suspend fun getFamilies(lastUpdate: String, page: Int): Result<List<Familia>>
    suspend fun getFamiliesToDelete(): Result<List<Familia>>
    suspend fun getSingleFamily(familyCode: String): Result<Familia?>
    suspend fun deleteFamily(familyCode: String): Result<Unit>
    suspend fun saveFamilies(families: List<Familia>): Result<Unit>
}
