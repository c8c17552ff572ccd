/*
 * Lists the receipt formats, each bound by Gson to a lowercase JSON string that matches the
 * constant's name.
 */
package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

enum class ReceiptType {
    @SerializedName("text")
    text,
    @SerializedName("html")
    html,
    @SerializedName("raw_html")
    raw_html,
    @SerializedName("esc_pos")
    esc_pos,
    @SerializedName("image")
    image
}
