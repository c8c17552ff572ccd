package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.LibrariesVersionMismatch of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
object LibrariesVersionMismatch : ResponseModel
