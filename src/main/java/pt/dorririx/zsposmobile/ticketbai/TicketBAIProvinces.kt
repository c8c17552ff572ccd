/*
 * Maps each province to a lowercase API key and a display name, and turns API keys back into
 * entries.
 */
package pt.dorririx.zsposmobile.ticketbai

import pt.dorririx.zsposmobile.common.InvalidTBaiProvinceException

enum class TicketBAIProvinces(val apiName: String, val readableName: String) {
    Guipuzkoa("guipuzkoa", "Guipuzkoa"),
    Araba("araba","Araba"),
    Vizkaia("bizkaia", "Vizkaia");

    companion object {
        @Throws(InvalidTBaiProvinceException::class)
        fun fromApiString(name:String?): TicketBAIProvinces {
            // The match on apiName is exact and case-sensitive, so "bizkaia" gives Vizkaia, while
            // "Bizkaia", null or any unknown name throws.
            return entries.firstOrNull { it.apiName == name } ?: throw InvalidTBaiProvinceException(name)
        }
    }
}
