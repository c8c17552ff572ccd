/*
 * Gson request body holding only the auth hash, serialized under the "auth_hash" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

class EmptyRequest(
    @SerializedName("auth_hash")
    val authHash: String
)
