/*
 * Holds a parsed licence response: the licence, null when absent, plus any "Message" text.
 */
package pt.dorririx.zsposmobile.api.zapi.model.agent

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.LicenceInfo

class TopLicence {
    @SerializedName("licence")
    var licence: LicenceInfo? = null

    /**
     * Keeps its empty default when the JSON has no "Message" key.
     */
    @SerializedName("Message")
    var errorMessage : String = ""


}
