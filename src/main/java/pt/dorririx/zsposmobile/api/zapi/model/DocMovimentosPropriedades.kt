/*
 * Gson model of one document's property movements. The doc, serie, numero and loja fields identify
 * the document, and movimentos holds its MovimentoPropriedade entries.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import pt.dorririx.zsposmobile.models.MovimentoPropriedade

class DocMovimentosPropriedades {
    @SerializedName("doc")
    private var rawDoc: String? = ""

    /**
     * Trims like DocAnulado.doc, and a null set also stores an empty string, matching rawDoc's
     * initial value.
     */
    var doc: String?
        get() = rawDoc?.trim { it <= ' ' } ?: ""
        set(value) {
            rawDoc = value?.trim { it <= ' ' } ?: ""
        }

    @SerializedName("serie")
    var serie = ""

    @SerializedName("numero")
    var numero = 0

    @SerializedName("loja")
    var loja = 0

    @JvmField
    @SerializedName("lastupdate")
    var lastupdate = ""

    /**
     * Starts as an empty list; Gson replaces it when the key is present.
     */
    @SerializedName("movimentos")
    var movimentos: ArrayList<MovimentoPropriedade> = ArrayList()
}
