/*
 * JSON response that holds the "mbwaytransaction" object; the field stays null when that key is
 * absent.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.MBWayTransaction

data class MBWayTransactionResponse(@SerializedName("mbwaytransaction")
                                    var transaction: MBWayTransaction? = null)
