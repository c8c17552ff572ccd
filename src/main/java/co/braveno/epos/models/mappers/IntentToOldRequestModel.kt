/*
 * Decodes the JSON held as an Intent's model data into an OldRequestModel.
 */
package co.braveno.epos.models.mappers

import android.content.Intent

internal fun Intent.toOldRequestModel(): OldRequestModel =
    decodingJson.decodeFromString(OldRequestModel.serializer(), modelData)
