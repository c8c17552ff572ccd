/*
 * Wraps a remote production-centre service behind a repository that hands back Kotlin Result
 * values. Each operation runs inside base.safeApiCall: it first gets an auth hash from base,
 * builds a request object carrying that hash, calls the matching service method, and then turns
 * the wrapped response into success or failure. The read operations map a missing response or
 * missing content to an empty list or null. The write operations succeed only when the status code
 * is 200 or 201.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenter
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenterResponse
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCentersToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductionCentersRepoInterface
import pt.dorririx.zsposmobile.api.zapi.service.ProductionCentersService

class  ProductionCentersRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: ProductionCentersService
) : ProductionCentersRepoInterface {

    // ---------------------------
    // 1️⃣ GET ALL
    // ---------------------------
    override suspend fun getProductionCenters(condition: String): Result<List<ProductionCenter>> =
        base.safeApiCall {
            // The auth hash is fetched fresh on every call, inside the safeApiCall block, so
            // fetching it is wrapped along with the request itself.
            val auth = base.getAuthHash()
            val req = ProductionCenterRequest(auth, condition)
            val resp = service.getProductionCentres(req)
            // The nullable cast gives null when response or content is null, and the elvis on the
            // next line then yields an empty list instead of a failure; non-null content of
            // another type throws ClassCastException inside the wrapper.
            val data = resp.response?.content as ProductionCenterResponse?
            Result.success(data?.data ?: emptyList())
        }

    // ---------------------------
    // 2️⃣ GET SINGLE
    // ---------------------------
    override suspend fun getSingleProductionCenter(code: String): Result<ProductionCenter?> =
        base.safeApiCall {
            val auth = base.getAuthHash()
            val req = SingleProductionCenterRequest(
                authHash = auth,
                code = code
            )

            val response = service.getSingleProductionCenter(req)

            // Zero returned rows give success(null) rather than failure; when several rows come
            // back, only the first is kept.
            Result.success(
                response.response?.content?.data?.firstOrNull()
            )
        }

    // ---------------------------
    // 3️⃣ GET TO DELETE
    // ---------------------------
    override suspend fun getProductionCentersToDelete(lastUpdate: String): Result<List<ProductionCenter>> =
        base.safeApiCall {
            val auth = base.getAuthHash()
            // The lastUpdate string is passed through unchanged, so the service alone decides
            // which centres count as deleted since then.
            val req = ProductionCentersToDeleteRequest(auth, lastUpdate)
            val resp = service.getProductionCentresToDelete(req)
            val data = resp.response?.content as ProductionCenterResponse?
            Result.success(data?.data ?: emptyList())
        }

    // ---------------------------
    // 4️⃣ SAVE
    // ---------------------------
    override suspend fun saveProductionCenters(list: List<ProductionCenter>): Result<Unit> =
        base.safeApiCall {
            val auth = base.getAuthHash()
            val req = SaveProductionCenterRequest(auth, list)

            val rw = service.saveProductionCentres(req)

            when {
                // A null response makes both comparisons false, so a body with no response or a
                // 204 status falls to failure, using the server message or the fixed fallback
                // text.
                rw.response?.statusCode == 200 || rw.response?.statusCode == 201 ->
                    Result.success(Unit)
                else ->
                    Result.failure(Exception(rw.response?.statusMessage ?: "Failed to save production centers"))
            }
        }

    // --------------------------------------------------------------
    // 5️⃣ DELETE — Delete a Single Production Center
    // --------------------------------------------------------------
    override suspend fun deleteProductionCenter(code: String): Result<Unit> =
        base.safeApiCall {

            val auth = base.getAuthHash()

            // Build delete request
            val req = SingleProductionCenterRequest(
                authHash = auth,
                code = code
            )

            // Deletion reuses the single-get request shape, so the code alone identifies the
            // target.
            val rw = service.deleteProductionCentres(req)

            when {
                // Uses the same 200/201 rule as saving.
                rw.response?.statusCode == 200 || rw.response?.statusCode == 201 ->
                    Result.success(Unit)

                else ->
                    Result.failure(
                        Exception(
                            rw.response?.statusMessage
                                ?: "Failed to delete production centers"
                        )
                    )
            }
        }

}
