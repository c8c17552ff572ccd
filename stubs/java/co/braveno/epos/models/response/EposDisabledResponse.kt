package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.EposDisabledResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
object EposDisabledResponse : ResponseModel
