/*
 * Rebuilds a BaseResponseModel from the JSON string stored as an Intent's model data.
 */
package co.braveno.epos.models.mappers

import android.content.Intent
import co.braveno.epos.models.response.BaseResponseModel

internal fun Intent.toResponseModel(): BaseResponseModel =
    decodingJson.decodeFromString(BaseResponseModel.serializer(), modelData)
