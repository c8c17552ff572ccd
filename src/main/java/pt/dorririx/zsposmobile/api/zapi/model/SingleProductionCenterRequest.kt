/*
 * Gson request body pairing the auth hash with a CodeRequest sent under the "productioncentre"
 * key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleProductionCenterRequest
    (@SerializedName("auth_hash") val authHash: String,
     @SerializedName("productioncentre") val data: CodeRequest)
{
    // Lets callers pass a bare code string, which is wrapped in a CodeRequest.
    constructor(authHash: String, code: String):
            this(authHash, CodeRequest(code))
}
