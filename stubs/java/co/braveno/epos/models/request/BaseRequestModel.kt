package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Stand-in for co.braveno.epos.models.request.BaseRequestModel of the BraveNo ePOS integration library, which Maven Central does not serve: any request to the pay
 * app, sent as JSON. A foreground request opens the pay app's screen; a background one does not.
 */
@Serializable
sealed interface BaseRequestModel {
    val requestId: String
}

/** Stand-in for co.braveno.epos.models.request.ForegroundRequest of the BraveNo ePOS integration library: a request the pay app runs on its screen. */
@Serializable
sealed interface ForegroundRequest : BaseRequestModel

/** Stand-in for co.braveno.epos.models.request.BackgroundRequest of the BraveNo ePOS integration library: a request the pay app answers without a screen. */
@Serializable
sealed interface BackgroundRequest : BaseRequestModel
