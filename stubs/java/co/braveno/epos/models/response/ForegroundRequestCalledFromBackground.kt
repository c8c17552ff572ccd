package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.ForegroundRequestCalledFromBackground of the BraveNo ePOS integration library, which Maven Central does not serve. */
object ForegroundRequestCalledFromBackground : ResponseModel
