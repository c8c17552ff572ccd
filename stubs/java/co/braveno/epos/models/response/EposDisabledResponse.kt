package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.EposDisabledResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
object EposDisabledResponse : ResponseModel
