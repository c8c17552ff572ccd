/*
 * Wraps each OfertasService call in base.safeApiCall and adds the auth hash from base to every
 * request. sendOfertas saves a batch of ofertas. getOfertas reads one page of ofertas changed
 * after a given lastupdate, in ascending lastupdate order.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.OfertasRequest
import pt.dorririx.zsposmobile.api.zapi.model.OfertasResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveOfertasRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OfertasRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.OfertasService
import pt.dorririx.zsposmobile.models.Oferta

class OfertasRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: OfertasService
) : OfertasRepositoryInterface {


    override suspend fun sendOfertas(ofertas: List<Oferta>): Result<Unit> = base.safeApiCall {

        val request = SaveOfertasRequest(
            authHash = base.getAuthHash(),
            ofertas = ofertas
        )
        val rw = service.saveOfertas(request)
        // Only status 200 or 201 counts as success. A null response or any other code gives a
        // failure with statusMessage, or a default text.
        return@safeApiCall if ((rw.response?.statusCode == 201) || (rw.response?.statusCode == 200)) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(rw.response?.statusMessage ?: "Error saving ofertas"))
        }
    }

    override suspend fun getOfertas(
        lastUpdate: String,
        page: Int
    ): Result<List<Oferta>> = base.safeApiCall {
        val request = OfertasRequest(
            authHash = base.getAuthHash(),
            condition = ConditionsRequest(
                condition = "lastupdate > \"$lastUpdate\"",
                order = "lastupdate;ASC",
                limit = MAX_OFERTAS_PER_REQUEST,
                offset = page * MAX_OFERTAS_PER_REQUEST
            )
        )

        val rw = service.getOfertas(request)

        // A null response or null content yields an empty list, not a failure.
        val ofertas = (rw.response?.content as OfertasResponse?)?.ofertas.orEmpty()

        return@safeApiCall Result.success(ofertas)
    }


    companion object {
        const val MAX_OFERTAS_PER_REQUEST = 50
    }

}
