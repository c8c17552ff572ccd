/*
 * Gson model of a response holding an optional ATResponse and an array of ZapiError entries.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

class TopATResponse {
    @SerializedName("ATResponse")
    var aTResponse: ATResponse? = null

    @SerializedName("_errors")
    var errors: Array<ZapiError>? = arrayOf()

    /**
     * Joins each error's text with newlines; null errors give an empty string.
     */
    fun getErrorsAsString(): String {
        return errors?.joinToString(separator = "\n") { it.getErrorsAsString() } ?: ""
    }
}
