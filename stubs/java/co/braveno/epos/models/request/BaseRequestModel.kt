package co.braveno.epos.models.request

/** Stand-in for co.braveno.epos.models.request.BaseRequestModel of the BraveNo ePOS integration library, which Maven Central does not serve: any request to the pay app. */
interface BaseRequestModel
