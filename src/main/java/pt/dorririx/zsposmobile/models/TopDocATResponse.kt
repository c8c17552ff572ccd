/*
 * Gson wrapper that reads a TopATResponse from the "document" key.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

class TopDocATResponse {
    @SerializedName("document")
    val topAtResponse: TopATResponse? = null
}
