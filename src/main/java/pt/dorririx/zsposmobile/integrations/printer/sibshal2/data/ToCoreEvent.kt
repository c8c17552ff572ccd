package pt.dorririx.zsposmobile.integrations.printer.sibshal2.data

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/** Event the HAL2 service broadcasts to the app (TO_CORE), e.g. printing or out of paper. */
data class ToCoreEvent(
    val eventCode: Int?,
    val message: String?
) {
    companion object {
        /** Null for null or malformed content. */
        fun fromJson(json: String?): ToCoreEvent? =
            try {
                json?.let { Gson().fromJson(it, ToCoreEvent::class.java) }
            } catch (e: JsonSyntaxException) {
                null
            }
    }
}
