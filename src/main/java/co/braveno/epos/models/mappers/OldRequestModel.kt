/*
 * A serializable sealed contract for legacy requests, each of which exposes a request identifier.
 */
package co.braveno.epos.models.mappers

import kotlinx.serialization.Serializable

@Serializable
internal sealed interface OldRequestModel {
    val requestId: String
}
