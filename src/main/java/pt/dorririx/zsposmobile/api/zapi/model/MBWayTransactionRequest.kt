/*
 * JSON request that sends an MBWayTransaction under the "mbwaytransaction" key, together with the
 * auth_hash.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.MBWayTransaction

data class MBWayTransactionRequest(

    @SerializedName( "auth_hash") val authHash: String,
    @SerializedName( "mbwaytransaction") val transaction: MBWayTransaction
)
