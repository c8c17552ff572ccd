/*
 * JSON response whose "cashflowmotive" object Gson deserializes into a single MotivoMovCaixa.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class MotivoMovCaixaResponse(

    @SerializedName("cashflowmotive") val motivo: MotivoMovCaixa)
