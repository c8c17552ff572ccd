/*
 * Fetches property movements from the remote service, 50 per page, keeping only rows whose
 * lastupdate is later than the last stored insert date for "propertymovement". Both methods build
 * the same request from the auth hash and these conditions and run inside base.safeApiCall. They
 * differ in the service endpoint, the sort order and the response type the content is cast to. A
 * null response or content gives an empty list, not a failure.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocMovimentosPropriedades
import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsForMobileResponse
import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsResponse
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MovimentosPropriedadesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.MovimentosPropriedadesService
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.models.MovimentoPropriedade

class MovimentosPropriedadesRepository @Inject constructor(
    val base : BaseRepositoryInterface,
    val service: MovimentosPropriedadesService
) : MovimentosPropriedadesRepositoryInterface {

    override suspend fun getPropertyMovements(page : Int): Result<List<DocMovimentosPropriedades>> {
        return base.safeApiCall {
            // The date is read again on every call, so each page is filtered against the value
            // stored at that moment.
            val lastSync = DbAdapterEntidades.getLastInsertDate("propertymovement")
            // The offset is page times 50, so page 0 covers rows 1 to 50 and page 2 covers rows
            // 101 to 150, ordered by lastupdate ascending.
            val conditions = ConditionsRequest("lastupdate > \"$lastSync\"", "lastupdate;ASC", 50, page*50)
            val apiAuthHash = base.getAuthHash()
            val resp = PropertyMovementsRequest(apiAuthHash, conditions)
            val response = service.getPropertyMovements(resp)
            val content = response.response?.content as PropertyMovementsResponse?
            val data = content?.propertyMovements ?: emptyList()
            Result.success(data)
        }
    }

    override suspend fun getPropertyMovementsForMobile(page : Int): Result<List<MovimentoPropriedade>> {
        return base.safeApiCall {
            val lastSync = DbAdapterEntidades.getLastInsertDate("propertymovement")
            // No sort order is passed here, unlike the other method, though the offset still steps
            // by 50 per page.
            val conditions = ConditionsRequest("lastupdate > \"$lastSync\"", null, 50, page*50)
            val apiAuthHash = base.getAuthHash()
            val resp = PropertyMovementsRequest(apiAuthHash, conditions)
            val response = service.getPropertyMovementsForPosMobile(resp)
            val content = response.response?.content as PropertyMovementsForMobileResponse?
            val data = content?.propertyMovements ?: emptyList()
            Result.success(data)
        }
    }
}
