package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * Stand-in for co.braveno.epos.models.response.BaseResponseModel of the BraveNo ePOS integration library, which Maven Central does not serve: the pay app's answer
 * to the request requestId, as it travels in the response intent.
 */
@Serializable
data class BaseResponseModel(
    val requestId: String,
    val response: ResponseModel,
)
