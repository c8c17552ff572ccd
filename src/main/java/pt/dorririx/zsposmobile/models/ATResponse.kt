/*
 * Holds a Gson-mapped response code and document id, and flags TopATResponse errors carrying any
 * of three listed return codes.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

class ATResponse {
    @SerializedName("ATResponseCode")
    var aTResponseCode: Int = 0
    @SerializedName("ATDocCodeID")
    var aTDocCodeID: String? = null

    constructor()

    constructor(responseCode: Int) {
        aTResponseCode = responseCode
    }


}

fun TopATResponse.docWasAlreadyInserted(): Boolean {
    // A null error list or null instance list yields false instead of throwing.
    return this.errors?.any { errors ->
        errors.instances?.any {
            listOf("-10", "-22", "-25").contains(it.returnCode)
        } ?: false
    } ?: false
}
