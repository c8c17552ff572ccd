/*
 * Gson reply that reads the "document" array into Documento items; the list is nullable, so
 * callers must check it.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Documento

data class DocumentsResponse (
    @SerializedName("document") val documents: List<Documento>?
)
