/*
 * Gson request body sending the auth hash plus a CodeRequest under the "unit" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleUnitRequest
    (@SerializedName("auth_hash") val authHash: String,
     @SerializedName("unit") val condtion: CodeRequest)
