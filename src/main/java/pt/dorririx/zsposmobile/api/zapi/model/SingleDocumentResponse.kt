/*
 * Gson response wrapper that reads the "document" key into a nullable Documento.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Documento

data class SingleDocumentResponse(
    @SerializedName("document") val document: Documento?
)
