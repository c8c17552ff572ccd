/*
 * One store flag, sent as its type number under "tipo" with an optional value under "valor".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class StoreFlag(@SerializedName("tipo") val flag: Int?, @SerializedName("valor") val valor: String?) {

    /**
     * Builds a flag with only its type; for example, StoreFlag(142) has a null valor.
     */
    constructor(flag: Int) : this(flag, null)
}
