/*
 * Synchronises product families between the local database and the remote repository. Upload first
 * sends pending local deletions, then sends locally changed families in one batch. Download
 * applies remote deletions, then pulls records changed since the stored last insert date, page by
 * page. Sync dates are kept per entity through DbAdapterEntidades under syncEntityName.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.repository.FamilyRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias

class FamiliasSyncBlock @Inject constructor(val repo: FamilyRepositoryInterface) : SyncBlockContract {

    override val syncEntityName: String = "family"
    override val type: SyncBlockType = SyncBlockType.Familias

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        // The reset runs before the deletion and change queries, so both see the reset state.
        if (resetEntity) {
            DbAdapterEntidades.resetFamilies()
        }
        // UPDATE/DELETE REMOTO - eliminar remotamente os registos que foram marcados para eliminar

        val fams = DbAdapterEntidades.getEntityDelete("familias")
        for(familia in fams){

            // Each deletion is sent on its own, so one failure does not stop the others.
            val result = repo.deleteFamily(familia)
            if(result.isSuccess){

                DbAdapterEntidades.setEntityDeleted("familias",familia)

            } else {

                 //se houve erro vou buscar o registo não apagado
                 val familyResult = repo.getSingleFamily(familia)
                 val fam = familyResult.getOrNull()
                 fam?.let {
                     DbAdapterFamilias.insertFamilia(it)
                 }

            }
        }

        //######################################################################################
        // Processar alterações locais
        //######################################################################################
        val familiasLocais = DbAdapterFamilias.getFamiliesToSync()
        if (familiasLocais.isNotEmpty()) {

            // All changed families go in one call, so they are marked synced, and counted in the
            // result, only together.
            val result = repo.saveFamilies(familiasLocais)
            if (result.isSuccess) {
                // Atualiza o controlo de sync pois os registos estão sincronizados remotamente
                DbAdapterFamilias.setFamiliesSynced(familiasLocais)
                return BlockStatus.Success(familiasLocais.size)
            } else {
                result.exceptionOrNull()?.let {
                    return BlockStatus.Error(it)
                }
            }
        }

        return BlockStatus.Success(0)
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {

        var recordInt = 0

        // Download is skipped entirely, leaving the stored dates unchanged.
        if(!needsToSync) return BlockStatus.Success(recordInt)

        // DOWNLOAD REMOTO - APAGAR REGISTOS QUE JÁ FORAM ELIMINADOS
        val resultDel = repo.getFamiliesToDelete()
        if(resultDel.isFailure){
            resultDel.exceptionOrNull()?.let {
                return BlockStatus.Error(it)
            }
        }
        val delFams = resultDel.getOrThrow()
        if (delFams.isNotEmpty()) {
            DbAdapterFamilias.deleteFamilias(delFams)
            val lastFam = delFams.firstOrNull()
            // The date stored is that of the first deleted record in the returned list.
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, lastFam?.lastupdate)
        }
        // DOWNLOAD REMOTO - Obter os registos remotos atualizados (páginas de 50)
        val lastSync = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        var lastRegistDate: String? = null
        var page = 0
        // Pages hold up to 50 records: for 120 changes, pages 0 and 1 return 50 each, page 2
        // returns 20, and the loop stops with recordInt 120.
        do{
            val result = repo.getFamilies(lastSync, page)
            if (result.isSuccess) {

                val familias = result.getOrThrow()
                if(familias.isNotEmpty()) {
                    DbAdapterFamilias.insertFamiliasNoSync(familias)
                    recordInt += familias.size
                    lastRegistDate = familias.lastOrNull()?.lastupdate
                    page++
                }
                if (familias.size < 50){ break }

            } else {
                // Pages already inserted stay stored, but the insert date is not advanced.
                result.exceptionOrNull()?.let {
                    return BlockStatus.Error(it)
                }
            }
        } while(true)

        // This is the date of the last record on the last non-empty page, or null when nothing
        // arrived.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastRegistDate)
        return BlockStatus.Success(recordInt)
    }

}
