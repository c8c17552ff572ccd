/*
 * Gson fills each property from the JSON key named in its annotation. A key that is absent from
 * the reply leaves the property null.
 */
package pt.dorririx.zsposmobile.integrations.nifpt

import com.google.gson.annotations.SerializedName

/** One record of the nif.pt lookup. */
data class NifResponse(
    @SerializedName("nif") val nif: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("pc4") val pc4: String?,
    @SerializedName("pc3") val pc3: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("contacts") val contacts: Contacts?
) {
    /**
     * Contact details nested under "contacts"; the whole object is null when that key is missing.
     */
    data class Contacts(
        @SerializedName("email") val email: String?,
        @SerializedName("phone") val phone: String?
    )
}
