/*
 * Parses the "cashflowmotive" JSON array into a list of MotivoMovCaixa items.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class MotivosMovCaixaResponse(

    @SerializedName("cashflowmotive")
    val motivos : List<MotivoMovCaixa>
)
