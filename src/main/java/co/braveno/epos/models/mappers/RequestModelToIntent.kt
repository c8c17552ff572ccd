/*
 * Turns request models into Intents aimed at a handler app. toIntent picks a foreground or
 * background Intent by model subtype, and both paths end in putRequestExtras, which stamps the
 * serialized model, id, time, caller package, library version and owner.
 * backgroundToForegroundRequestIntent lets a handler app redirect a received request to its own
 * foreground handler.
 */
package co.braveno.epos.models.mappers

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.braveno.epos.models.request.BackgroundRequest
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.ForegroundRequest

internal fun BaseRequestModel.toIntent(
    requestingApp: Context,
    handlerApp: HandlerApp,
    owner: String
): Intent =
    when (this) {
        is ForegroundRequest -> foregroundRequestIntent(handlerApp, requestingApp, owner)
        is BackgroundRequest -> backgroundRequestIntent(handlerApp, requestingApp, owner)
    }

private fun BaseRequestModel.foregroundRequestIntent(
    handlerApp: HandlerApp,
    requestingApp: Context,
    owner: String
): Intent =
    Intent("co.braveno.terminal.FOREGROUND_REQUEST").apply {
        // The explicit component targets the handler directly, and the stopped-packages flag lets
        // the Intent reach a handler app that is in the stopped state.
        component = handlerApp.foregroundRequestHandlerComponent
        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        // A non-activity context cannot start an activity without a new task
        if (requestingApp !is Activity)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Brings an existing handler activity to the front instead of stacking a new copy.
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }.putRequestExtras(requestingApp, this, owner)

private fun BaseRequestModel.backgroundRequestIntent(
    handlerApp: HandlerApp,
    requestingApp: Context,
    owner: String
): Intent =
    backgroundIntentSkeleton(handlerApp).putRequestExtras(requestingApp, this, owner)

internal fun Intent.backgroundToForegroundRequestIntent(receivingApp: Context): Intent {
    // The !! throws a NullPointerException when the receiving app's package matches no HandlerApp
    // entry.
    val handlerApp = HandlerApp.entries.firstOrNull { it.packageName == receivingApp.packageName }!!
    // Copying the incoming Intent keeps all its request extras, so only the action, target and
    // flags change.
    return Intent(this).apply {
        action = "co.braveno.terminal.FOREGROUND_REQUEST"
        component = handlerApp.foregroundRequestHandlerComponent
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
}

/**
 * Serializes the whole model and takes its requestId, then delegates to the string-based overload.
 */
private fun Intent.putRequestExtras(
    requestingApp: Context,
    requestModel: BaseRequestModel,
    owner: String
): Intent = putRequestExtras(
    requestingApp = requestingApp,
    reqId = requestModel.requestId,
    jsonModelData = encodingJson.encodeToString(BaseRequestModel.serializer(), requestModel),
    owner = owner
)

/**
 * Shared by new and legacy background requests.
 */
internal fun backgroundIntentSkeleton(handlerApp: HandlerApp): Intent =
    Intent("co.braveno.terminal.REQUEST")
        .setComponent(handlerApp.backgroundRequestHandlerComponent)
        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)

internal fun Intent.putRequestExtras(
    requestingApp: Context,
    reqId: String,
    jsonModelData: String,
    owner: String
): Intent = apply {
    modelData = jsonModelData
    requestId = reqId
    // Records when the Intent was built, in milliseconds since the epoch, not when it is
    // delivered.
    requestTimestamp = System.currentTimeMillis()
    requestingPackage = requestingApp.packageName
    requestingLibVersion = "1.4.6"
    requestingOwner = owner
}
