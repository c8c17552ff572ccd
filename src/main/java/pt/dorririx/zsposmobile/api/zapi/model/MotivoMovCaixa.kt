package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson keeps these values for keys absent from JSON.
 */
data class MotivoMovCaixa (@SerializedName("codigo") val id: Int = 0,
                           @SerializedName("descricao") val descricao: String = "",
                           @SerializedName("tipo") val tipo: Int = 0,
                          @SerializedName("sync") val sync: Int = 0,
                          @SerializedName("lastupdate") val lastupdate: String? = null)
