/*
 * Turns the JSON for a secured trait into a Secured value holding a Long time and an optional tag
 * id. deserialize takes "when" and "tagid" from an object, or uses a bare value as the time. A
 * digit string is used as the number directly, while an ISO date goes through parseDate to epoch
 * milliseconds. Other shapes end in JsonParseException, and parseDate wraps its parse errors the
 * same way.
 */
package at.hale.tms3lib.model.traits

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TraitsResponseSecuredDeserializer: JsonDeserializer<TraitsResponse.TraitsBody.Secured> {

    /**
     * Accepts either a plain date or a full UTC timestamp ending in a literal Z.
     */
    private val dateRegex = Regex("^\\d{4}-\\d{2}-\\d{2}(T\\d{2}:\\d{2}:\\d{2}Z)?$")
    private val numbersOnlyRegex = Regex("^[0-9]+$")

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TraitsResponse.TraitsBody.Secured {
        // A missing "when" key leaves whenSecured null, so the value falls through to the final
        // throw.
        val (whenSecured, tagId) = if (json is JsonObject) {
            val jsonObject = json.asJsonObject
            val secured = jsonObject?.get("when")?.asString
            val tagId = jsonObject?.get("tagid")?.asString
            secured to tagId
        } else {
            json?.asString to null
        }

        // A digit string longer than Long allows makes toLong throw NumberFormatException, not
        // JsonParseException.
        return if (whenSecured != null && whenSecured.matches(numbersOnlyRegex)) {
            TraitsResponse.TraitsBody.Secured(whenSecured.toLong(), tagId)
        } else if (whenSecured != null && whenSecured.matches(dateRegex)) {
            val date = parseDate(whenSecured)
            // Date.time gives epoch milliseconds: "2021-03-04T05:06:07Z" becomes 1614834367000.
            date?.time?.let {
                TraitsResponse.TraitsBody.Secured(it, tagId)
            } ?: throw JsonParseException("Invalid value for Traits Secured $json")
        } else {
            throw JsonParseException("Invalid value for Traits Secured $json")
        }
    }

    @Throws(JsonParseException::class)
    private fun parseDate(dateString: String): Date? {
        return try {
            // The quoted 'Z' is matched literally, so the time zone is set to UTC for such times.
            val dateFormat: DateFormat = SimpleDateFormat(
                if (dateString.length == 10) {
                    // yyyy-MM-dd
                    "yyyy-MM-dd"
                } else if (dateString.endsWith("Z")) {
                    // yyyy-MM-dd'T'HH:mm:ss'Z'
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                } else {
                    throw JsonParseException("Invalid date format $dateString")
                }, Locale.getDefault()
            )
            // Only Z timestamps are read in UTC; date-only strings become midnight in the JVM's
            // default zone.
            if (dateString.endsWith("Z")) {
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            // Callers see only JsonParseException, with the original ParseException text kept in
            // the message.
            throw JsonParseException("Invalid date format $dateString, ParseException: $e")
        }
    }
}
