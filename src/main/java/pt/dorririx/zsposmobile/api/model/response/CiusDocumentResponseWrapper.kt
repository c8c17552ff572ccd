package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

// Wrapper para a resposta inteira
data class CiusDocumentResponseWrapper(
    @SerializedName("Response") val response: CiusDocumentResponseEnvelope?
)
