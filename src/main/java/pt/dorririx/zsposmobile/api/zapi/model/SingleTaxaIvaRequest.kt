/*
 * Gson request body sending the auth hash plus a CodeRequest under the "tax" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleTaxaIvaRequest
    (@SerializedName("auth_hash") val authHash: String,
     @SerializedName("tax") val condition: CodeRequest)
