/*
 * Implements ATCUD fetching and saving by running each request inside the base repository's
 * safeApiCall block. Each method first obtains an auth hash from base, builds a request object
 * carrying it, calls ATCUDService, and turns the response into a Result returned from the block.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATCUDRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveATCUDSRequest
import pt.dorririx.zsposmobile.api.zapi.repository.ATCUDRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ATCUDService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.models.AtcudDataClass

class ATCUDRepository @Inject constructor(val base: BaseRepositoryInterface, val service: ATCUDService) : ATCUDRepositoryInterface{
    override suspend fun getATCUDs(condition: String, order:String, pageIndex: Int): Result<List<AtcudDataClass>> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            // Pages are fixed at 50 rows, so pageIndex 0 covers offsets 0 to 49 and pageIndex 3
            // starts at offset 150.
            val apiRequest = ConditionsRequest(
                condition = condition,
                order = order,
                limit = 50,
                offset = pageIndex * 50
            )

            val apiResponse = service.getATCUDs(
                ATCUDRequestWrapper(
                    authHash = authHash,
                    request = apiRequest
                )
            )
            // A missing response, content or list becomes an empty list rather than a failure, so
            // an empty page and an absent payload look the same to callers.
            Result.success(
                apiResponse.response?.content?.atcudList ?: emptyList()
            )
        }
    }

    override suspend fun saveATCUDs(atcuds: List<AtcudDataClass>): Result<Unit> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            val apiRequest = SaveATCUDSRequest(
                authHash = authHash,
                atcuds = atcuds
            )
            val entity = service.saveATCUDs(apiRequest)
            // Only status 200 or 201 counts as success; a null response also fails this check,
            // because null equals neither code.
            if(entity.response?.statusCode!=201&&entity.response?.statusCode!=200){
                // The server's status message, if present, is embedded in the error;
                // return@safeApiCall leaves only the lambda, handing this failure to safeApiCall.
                return@safeApiCall Result.failure(ZSException( MessageResource.ResourceStringWithMessage(R.string.erro_guardar_atcuds_api,entity.response?.statusMessage ?: "")))
            }
            Result.success(Unit)
        }
    }
}
