/*
 * Uploads the pending records from getControlosDePonto in a single call and deletes exactly those
 * local records once the API accepts them, so a failed send keeps them for a later attempt.
 * resetEntity is ignored, and download always returns Success(0) without calling the API.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.ControloPontoRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado

class ControloPontoSyncBlock @Inject constructor(
    val repo: ControloPontoRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "controloponto"
    override val type = SyncBlockType.ControloPonto

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        // There's no reset or download for this feature, only an UPLOAD on demand!

        // Search
        val data = DbAdapterEmpregado.getControlosDePonto()
        // An empty list returns before any network call is made.
        if (data.isEmpty()) return BlockStatus.Success(0)

        // Send to API
        return repo.sendToAPI(data).fold(
            onFailure = { BlockStatus.Error(it) },
            onSuccess = {

                // Deletar itens locais sincronizados
                DbAdapterEmpregado.deleteControlosDePonto(data)
                BlockStatus.Success(data.size)

            }
        )

    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus =
        BlockStatus.Success(0)

}
