/*
 * Gson model of one API error, with code, message, property and return-code instances, that
 * flattens them into one string.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

class ZapiError {
    @SerializedName("error")
    var error: String? = null

    @SerializedName("message")
    var message: String?
    @SerializedName("property")
    var property: String? = null

    @SerializedName("instances")
    var instances: Array<Instance>? = arrayOf()

    /**
     * Both constructors set message because the property has no initializer.
     */
    constructor() {
        this.message = null
    }

    constructor(error: String?) {
        this.error = error
        this.message = null
    }

    fun getErrorsAsString(): String {
        val errorString = this.error ?: ""
        // Each instance is trimmed of control characters only
        val instanceString = instances?.joinToString(separator = "\n") { instance ->
            "${instance.returnCode ?: ""} ${instance.returnMessage ?: ""}".trim { it < ' ' }
        } ?: ""
        // Property and message gain a trailing newline when present.
        val propertyString = property?.let { "$it\n" } ?: ""
        val message = message?.let { "$it\n" } ?: ""

        // Parts join with single spaces, and the trim drops spaces and control characters at both
        // ends, so error "E" alone gives "E". Inner blanks remain.
        return "$errorString $instanceString $propertyString $message".trim { it <= ' ' }
    }

    inner class Instance {

        @SerializedName("ReturnCode")
        var returnCode: String? = null

        @SerializedName("ReturnMessage")
        var returnMessage: String? = null
    }
}
