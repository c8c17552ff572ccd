/*
 * Holds a Gson record whose nullable fields keep the JSON key names; getSentidoMarcacao turns the
 * numeric sentido into a SentidoMarcacao.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

data class ControloPonto(

    @SerializedName("datahora")
    val datahora: String?,

    @SerializedName("dataval")
    val dataval: String?,

    @SerializedName("diasemana")
    val diasemana: String?,

    @SerializedName("empid")
    val empid: Int?,

    @SerializedName("empname")
    val empname: String?,

    @SerializedName("id")
    val id: Int?,

    @SerializedName("loja")
    val loja: Int?,

    @SerializedName("sentido")
    val sentido: Int?,

    @SerializedName("sentidochar")
    val sentidochar: String?
){
    fun getSentidoMarcacao():SentidoMarcacao{
        // Only 2 yields SAIDA; 1, null and every other code fall back to ENTRADA, so sentido 3
        // reads as ENTRADA.
        return when(this.sentido){
            1-> SentidoMarcacao.ENTRADA
            2-> SentidoMarcacao.SAIDA
            else-> SentidoMarcacao.ENTRADA
        }
    }
}
