/*
 * Gson payload that is Base64-encoded into the payment request, serialised under the keys
 * "reference" and "ammount".
 */
package pt.dorririx.zsposmobile.integrations.sibssmartpos

import com.google.gson.annotations.SerializedName

data class MessageToSend(
    @SerializedName("reference")
    private val reference: String? = null,
    @SerializedName("ammount")
    private val ammount: String? = null
)
