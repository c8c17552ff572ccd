/*
 * Holds a current time string and an optional zone read from JSON key "tz".
 */
package at.hale.tms3lib.model.time

import com.google.gson.annotations.SerializedName

data class Time(
    val now: String,
    @SerializedName("tz")
    val timeZone: String?
)
