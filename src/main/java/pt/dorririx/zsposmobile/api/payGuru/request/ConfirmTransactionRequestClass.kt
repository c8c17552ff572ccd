/*
 * Confirmation status values; ERROR is serialized by Gson as "ERR".
 */
package pt.dorririx.zsposmobile.api.payGuru.request

import com.google.gson.annotations.SerializedName

enum class ConfirmTransactionRequestClass {
    @SerializedName("OK")
    OK,
    @SerializedName("ERR")
    ERROR,
}
