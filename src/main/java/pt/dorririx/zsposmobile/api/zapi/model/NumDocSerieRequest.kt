/*
 * Request body that pairs the auth hash with a single condition under the "numdocserie" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class NumDocSerieRequest(

    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("numdocserie")
    val condition: SingleConditionRequest,
)
