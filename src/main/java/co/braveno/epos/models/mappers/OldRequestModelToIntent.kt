/*
 * Wraps a legacy request in the background request Intent for a handler app, storing its JSON, id,
 * caller package and owner as extras.
 */
package co.braveno.epos.models.mappers

import android.app.Application
import android.content.Intent

internal fun OldRequestModel.toIntent(
    requestingApp: Application,
    handlerApp: HandlerApp,
    owner: String
): Intent =
    backgroundIntentSkeleton(handlerApp).putRequestExtras(
        requestingApp = requestingApp,
        reqId = requestId,
        jsonModelData = encodingJson.encodeToString(OldRequestModel.serializer(), this),
        owner = owner
    )
