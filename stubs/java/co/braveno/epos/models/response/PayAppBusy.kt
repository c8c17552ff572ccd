package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.PayAppBusy of the BraveNo ePOS integration library, which Maven Central does not serve. */
object PayAppBusy : ResponseModel
