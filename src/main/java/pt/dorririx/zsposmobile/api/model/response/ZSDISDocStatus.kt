/*
 * Gson maps each lowercase status string to a constant, and an unknown string gives null.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

enum class ZSDISDocStatus {
    @SerializedName("new")
    New,
    @SerializedName("sent")
    Sent,
    @SerializedName("finished")
    Finished,
    @SerializedName("error")
    Error,
}
