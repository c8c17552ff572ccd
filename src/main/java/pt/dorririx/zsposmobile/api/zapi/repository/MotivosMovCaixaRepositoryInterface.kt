/*
 * Suspend contract for MotivoMovCaixa records: paged reads since a last update, those to delete,
 * lookup and delete by idMotivo, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa

interface MotivosMovCaixaRepositoryInterface {
    suspend fun getMotivosMovCaixa(lastUpdate: String, page: Int): Result<List<MotivoMovCaixa>>
    suspend fun getMotivosMovCaixaToDelete(): Result<List<MotivoMovCaixa>>
    suspend fun getSingleMotivoMovCaixa(idMotivo: String): Result<MotivoMovCaixa?>
    suspend fun deleteMotivoMovCaixa(idMotivo: String): Result<Unit>
    suspend fun saveMotivosMovCaixa(motivos: List<MotivoMovCaixa>): Result<Unit>
}
