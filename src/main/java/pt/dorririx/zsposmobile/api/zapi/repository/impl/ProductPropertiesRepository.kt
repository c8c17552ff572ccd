/*
 * Fetches product properties from the remote service in pages of 50, and lists properties deleted
 * since a given marker. Both calls run inside base.safeApiCall and fetch a fresh auth hash from
 * base before building their request. A missing response, content or property list becomes a
 * successful empty list.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertiesRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertiesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductPropertiesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ProductPropertiesService
import pt.dorririx.zsposmobile.models.Property

class ProductPropertiesRepository @Inject constructor(
    val base: BaseRepositoryInterface,
    val service: ProductPropertiesService
) : ProductPropertiesRepositoryInterface
{
    override suspend fun getProperties(sqlCondition: String, page: Int): Result<List<Property>> =
        base.safeApiCall()
        {
            val authHash = base.getAuthHash()
            // Page is a zero-based page index. For example, page 2 gives offset 100, which covers
            // rows 101 to 150 in ascending lastupdate order.
            val conditions = ConditionsRequest(condition = sqlCondition, order = "lastupdate;ASC", limit = 50, offset = page*50)
            val request = PropertiesRequest(authHash = authHash, condition = conditions)
            val response = service.getProperties(request).response
            // A success with an empty list looks the same whether the server sent no rows or no
            // content.
            Result.success(response?.content?.properties ?: emptyList())
        }

    override suspend fun getPropertiesToDelete(lastDelete: String): Result<List<Property>> =
        base.safeApiCall()
        {
            val authHash = base.getAuthHash()
            // The lastDelete marker is passed unchanged as the request's lastUpdate field.
            val lastDeleteRequest = SingleLastUpdateRequest(lastUpdate = lastDelete)
            val request = PropertiesToDeleteRequest(authHash = authHash, condition = lastDeleteRequest)
            val response = service.getPropertiesToDelete(request).response
            Result.success(response?.content?.properties ?: emptyList())
        }
}
