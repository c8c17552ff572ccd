package pt.dorririx.zsposmobile.api.zapi.model.storesofproduct

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields without Kotlin null checks, so content may still arrive null.
 */
data class Response(
    //Detalhes da resposta
    @SerializedName("Content")
    val content: StoresOfProductContent,
    // Código de resposta
    @SerializedName("StatusCode")
    val statusCode: Int,
    // Mensagem de resposta
    @SerializedName("StatusMessage")
    val statusMessage: String,
)
