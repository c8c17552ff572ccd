package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.ResponseModel of the BraveNo ePOS integration library, which Maven Central does not serve: any answer of the pay app. */
@Serializable
sealed interface ResponseModel
