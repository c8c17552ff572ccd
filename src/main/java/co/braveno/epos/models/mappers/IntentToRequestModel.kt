/*
 * Decodes an Intent's serialized model data back into a BaseRequestModel.
 */
package co.braveno.epos.models.mappers

import android.content.Intent
import co.braveno.epos.models.request.BaseRequestModel

internal fun Intent.toRequestModel(): BaseRequestModel =
    decodingJson.decodeFromString(BaseRequestModel.serializer(), modelData)
