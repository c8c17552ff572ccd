package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.LibrariesVersionMismatch of the BraveNo ePOS integration library, which Maven Central does not serve. */
object LibrariesVersionMismatch : ResponseModel
