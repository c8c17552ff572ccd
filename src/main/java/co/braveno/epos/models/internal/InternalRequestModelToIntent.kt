/*
 * Wraps an InternalRequestModel in a REQUEST intent aimed at the handler app's background request
 * handler component. The model goes into modelData as JSON, and the intent is stamped with request
 * ID, send time, requesting package, library version, owner and an internal-request marker.
 */
package co.braveno.epos.models.internal

import android.app.Application
import android.content.Intent
import co.braveno.epos.models.mappers.HandlerApp
import co.braveno.epos.models.mappers.backgroundRequestHandlerComponent
import co.braveno.epos.models.mappers.encodingJson
import co.braveno.epos.models.mappers.internalRequest
import co.braveno.epos.models.mappers.modelData
import co.braveno.epos.models.mappers.requestId
import co.braveno.epos.models.mappers.requestingLibVersion
import co.braveno.epos.models.mappers.requestingOwner
import co.braveno.epos.models.mappers.requestingPackage
import co.braveno.epos.models.mappers.requestTimestamp
import kotlinx.serialization.encodeToString

internal fun InternalRequestModel.toIntent(
    requestingApp: Application,
    handlerApp: HandlerApp,
    owner: String,
): Intent = Intent("co.braveno.terminal.REQUEST")
    .setComponent(handlerApp.backgroundRequestHandlerComponent)
    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    .putRequestExtras(requestingApp, owner, this)

private fun Intent.putRequestExtras(
    requestingApp: Application,
    owner: String,
    internalRequest: InternalRequestModel,
): Intent {
    // Encoding against the sealed interface type uses the polymorphic serializer, so the subtype
    // is recorded and toInternalRequestModel can decode it.
    modelData = encodingJson.encodeToString<InternalRequestModel>(internalRequest)
    requestId = internalRequest.requestId
    requestTimestamp = System.currentTimeMillis()
    requestingPackage = requestingApp.packageName
    requestingLibVersion = "1.4.6"
    requestingOwner = owner
    // The this. prefix is needed because the parameter internalRequest shadows the property.
    this.internalRequest = true
    return this
}
