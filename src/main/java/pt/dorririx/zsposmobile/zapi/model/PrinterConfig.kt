/*
 * Holds one printer configuration entry, with each Kotlin property bound to a Portuguese JSON key
 * through Gson's SerializedName.
 */
package pt.dorririx.zsposmobile.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Only sync is non-nullable and a var, so it can be changed after parsing.
 */
data class PrinterConfig(

    @SerializedName("loja") val loja: Int?,
    @SerializedName("posto") val posto: Int?,
    @SerializedName("doc") val docType: String?,
    @SerializedName("copias") val copias: Int?,
    @SerializedName("printername") val printerName: String?,
    @SerializedName("printerformat") val printerFormat: Int?,
    @SerializedName("sync") var sync: Int
)
