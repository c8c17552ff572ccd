/*
 * Two paged suspend reads of property movements, one yielding DocMovimentosPropriedades models and
 * the other MovimentoPropriedade models.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.DocMovimentosPropriedades
import pt.dorririx.zsposmobile.models.MovimentoPropriedade

interface MovimentosPropriedadesRepositoryInterface {
    suspend fun getPropertyMovements(page: Int): Result<List<DocMovimentosPropriedades>>
    suspend fun getPropertyMovementsForMobile(page: Int): Result<List<MovimentoPropriedade>>
}
