/*
 * Builds the response Intent for the requesting package's response handler, carrying the
 * serialized response and echoing the request id, caller package, caller library version and
 * owner.
 */
package co.braveno.epos.models.mappers

import android.content.Intent
import co.braveno.epos.models.response.BaseResponseModel

internal fun BaseResponseModel.toIntent(
    requestPackage: String,
    requestLibVersion: String,
    owner: String?,
): Intent =
    Intent("co.braveno.terminal.RESPONSE")
        .setComponent(requestPackage.responseHandlerComponent())
        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        .apply {
            // Inside apply, this@toIntent is the response model, not the Intent being filled.
            modelData = encodingJson.encodeToString(BaseResponseModel.serializer(), this@toIntent)
            payAppLibVersion = "1.4.6"
            requestId = this@toIntent.requestId
            requestingPackage = requestPackage
            requestingLibVersion = requestLibVersion
            requestingOwner = owner
        }
