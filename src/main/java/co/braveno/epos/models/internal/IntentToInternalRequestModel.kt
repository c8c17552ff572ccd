/*
 * Rebuilds an InternalRequestModel from an intent by decoding the JSON in its modelData with
 * decodingJson.
 */
package co.braveno.epos.models.internal

import android.content.Intent
import co.braveno.epos.models.mappers.decodingJson
import co.braveno.epos.models.mappers.modelData
import kotlinx.serialization.decodeFromString

internal fun Intent.toInternalRequestModel(): InternalRequestModel {
    return decodingJson.decodeFromString<InternalRequestModel>(modelData)
}
