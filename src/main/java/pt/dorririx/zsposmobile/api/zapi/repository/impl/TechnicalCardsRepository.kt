/*
 * Fetches the technical cards that match a condition string from the remote API and returns them
 * as a Result. getInstances reads the auth hash from the shared base repository and sends it with
 * the condition through TechnicalCardsService. The whole sequence runs inside base.safeApiCall.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.TechnicalCardsRequest
import pt.dorririx.zsposmobile.api.zapi.model.TechnicalCardsResponse
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TechnicalCardsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.TechnicalCardsService
import pt.dorririx.zsposmobile.models.TechnicalCard

class TechnicalCardsRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: TechnicalCardsService
) : TechnicalCardsRepositoryInterface {

    override suspend fun getInstances(condition: String): Result<List<TechnicalCard>> {
        return base.safeApiCall {
            val hash = base.getAuthHash()

            val response = service.getInstances(
                TechnicalCardsRequest(
                    hash,
                    SingleConditionRequest(condition)
                )
            )

            // If the response, its content or the card list is null, the result is an empty list
            // rather than a failure, so "no matches" and an empty reply look the same to callers.
            val technicalcards = response.response
                ?.content
                ?.technicalcards
                ?: emptyList()

            Result.success(technicalcards)
        }
    }
}
