/*
 * Declares suspend operations on Unidade records: paged fetch by condition, saving, listing
 * records to delete, deleting by code, and single lookup.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Unidade

interface UnitsRepositoryInterface {
    suspend fun getUnits(condition:String,page:Int): Result<List<Unidade>>
    suspend fun saveUnits(units:List<Unidade>):Result<Unit>
    suspend fun getUnitsToDelete(lastUpdate: String): Result<List<Unidade>>
    suspend fun deleteUnit(code: String): Result<Unit>
    suspend fun getSingleUnit(code:String):Result<Unidade?>
}
