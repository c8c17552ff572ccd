/*
 * Wraps the integer trip type id, which is bound explicitly to JSON key "id".
 */
package at.hale.tms3lib.model.trip.properties

import com.google.gson.annotations.SerializedName

data class TripPropertiesType(
    @SerializedName("id")
    val id: Int
)
