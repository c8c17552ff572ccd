package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson keeps these values for keys absent from JSON. The fields are
 * plain Java fields (JvmField), as the Java callers read them.
 */
data class MotivoMovCaixa (@SerializedName("codigo") @JvmField val id: Int = 0,
                           @SerializedName("descricao") @JvmField val descricao: String = "",
                           @SerializedName("tipo") @JvmField val tipo: Int = 0,
                          @SerializedName("sync") @JvmField val sync: Int = 0,
                          @SerializedName("lastupdate") @JvmField val lastupdate: String? = null)
