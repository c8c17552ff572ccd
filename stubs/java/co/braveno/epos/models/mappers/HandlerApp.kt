package co.braveno.epos.models.mappers

import android.content.ComponentName
import android.content.Intent
import kotlinx.serialization.json.Json

/*
 * Stand-in for the intent plumbing of the BraveNo ePOS integration library, which Maven Central does
 * not serve: the pay apps that handle requests, their components, the extras a request or response
 * carries and the JSON that encodes their models. The library's own mappers use these.
 */

/** A pay app that handles ePOS requests, by package. */
enum class HandlerApp(val packageName: String) {
    PAY_APP("co.braveno.terminal"),
}

/** The handler's activity that runs foreground requests (payments, refunds). */
val HandlerApp.foregroundRequestHandlerComponent: ComponentName
    get() = ComponentName(packageName, "$packageName.ForegroundRequestActivity")

/** The handler's receiver of background requests (configuration, logs). */
val HandlerApp.backgroundRequestHandlerComponent: ComponentName
    get() = ComponentName(packageName, "$packageName.BackgroundRequestReceiver")

/** The requesting app's receiver of the handler's responses (the library's ResponseReceiver). */
internal fun String.responseHandlerComponent(): ComponentName =
    ComponentName(this, "co.braveno.epos.integrationlib.ResponseReceiver")

internal val encodingJson = Json { encodeDefaults = true }

internal val decodingJson = Json { ignoreUnknownKeys = true }

private const val EXTRA_PREFIX = "co.braveno.epos."

/** The request or response model, as JSON. */
internal var Intent.modelData: String
    get() = getStringExtra(EXTRA_PREFIX + "modelData") ?: ""
    set(value) {
        putExtra(EXTRA_PREFIX + "modelData", value)
    }

internal var Intent.requestId: String
    get() = getStringExtra(EXTRA_PREFIX + "requestId") ?: ""
    set(value) {
        putExtra(EXTRA_PREFIX + "requestId", value)
    }

internal var Intent.requestTimestamp: Long
    get() = getLongExtra(EXTRA_PREFIX + "requestTimestamp", 0L)
    set(value) {
        putExtra(EXTRA_PREFIX + "requestTimestamp", value)
    }

internal var Intent.requestingPackage: String
    get() = getStringExtra(EXTRA_PREFIX + "requestingPackage") ?: ""
    set(value) {
        putExtra(EXTRA_PREFIX + "requestingPackage", value)
    }

internal var Intent.requestingLibVersion: String
    get() = getStringExtra(EXTRA_PREFIX + "requestingLibVersion") ?: ""
    set(value) {
        putExtra(EXTRA_PREFIX + "requestingLibVersion", value)
    }

internal var Intent.requestingOwner: String?
    get() = getStringExtra(EXTRA_PREFIX + "requestingOwner")
    set(value) {
        putExtra(EXTRA_PREFIX + "requestingOwner", value)
    }

internal var Intent.internalRequest: Boolean
    get() = getBooleanExtra(EXTRA_PREFIX + "internalRequest", false)
    set(value) {
        putExtra(EXTRA_PREFIX + "internalRequest", value)
    }

internal var Intent.payAppLibVersion: String
    get() = getStringExtra(EXTRA_PREFIX + "payAppLibVersion") ?: ""
    set(value) {
        putExtra(EXTRA_PREFIX + "payAppLibVersion", value)
    }
