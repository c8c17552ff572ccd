package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

/**
 * Modelo de resposta completo do endpoint.
 * Usa Gson para o parsing, com a anotação @SerializedName para mapear as chaves "PascalCase" do JSON para as "camelCase" do Kotlin.
 */
data class ATSeriesResponse(
    @SerializedName("Response")
    val response: Response?
)
