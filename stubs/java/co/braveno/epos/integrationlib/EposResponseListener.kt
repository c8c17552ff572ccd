package co.braveno.epos.integrationlib

import co.braveno.epos.models.response.ResponseModel

/** Stand-in for co.braveno.epos.integrationlib.EposResponseListener of the BraveNo ePOS integration library, which Maven Central does not serve: told each response of the pay app. */
interface EposResponseListener {
    fun onResponse(response: ResponseModel)
}
