/*
 * Gson request body for signing: a key, a signature rectangle on one page, and the PDF content
 * with its file name.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFESignPdfRequest(
    @SerializedName("key")
    val key: SAFEKey,

    @SerializedName("location")
    val location: SignatureLocation,

    @SerializedName("pdf")
    val pdf: PdfInfo
) {
    /**
     * Corners lx,ly and rx,ry plus a page number, serialized as given with no range checks here.
     */
    data class SignatureLocation(
        @SerializedName("lx")
        val lx: Int,

        @SerializedName("ly")
        val ly: Int,

        @SerializedName("rx")
        val rx: Int,

        @SerializedName("ry")
        val ry: Int,

        @SerializedName("page")
        val page: Int
    )

    data class PdfInfo(
        @SerializedName("data")
        val data: String,

        @SerializedName("name")
        val name: String
    )
}
