/*
 * Mutable record of one cash-box outflow, mapped field by field to JSON keys through Gson's
 * SerializedName, so Kotlin property names may differ from the wire names (lastUpdate reads
 * lastupdate, empId reads empid). Every field is nullable and starts null, so a key absent from
 * the JSON leaves it null. JvmField exposes each property as a plain public Java field with no
 * getter or setter.
 */
package pt.dorririx.zsposmobile.models.caixa

import com.google.gson.annotations.SerializedName

// ---- Saídas / Despesas de Caixa ----

class SaidasCaixa {
    @JvmField @SerializedName("id") var id: Int? = null
    @JvmField @SerializedName("sync") var sync: Int? = null
    @JvmField @SerializedName("lastupdate") var lastUpdate: String? = null
    @JvmField @SerializedName("caixa") var caixa: Int? = null
    @JvmField @SerializedName("codigo_motivo") var codigoMotivo: Int? = null
    @JvmField @SerializedName("data") var data: String? = null
    @JvmField @SerializedName("datahora") var dataHora: String? = null
    @JvmField @SerializedName("descricao") var descricao: String? = null
    @JvmField @SerializedName("doc") var doc: String? = null
    @JvmField @SerializedName("empid") var empId: Int? = null
    @JvmField @SerializedName("empnome") var empName: String? = null
    @JvmField @SerializedName("idcx") var idcx: Int? = null
    @JvmField @SerializedName("loja") var loja: Int? = null
    @JvmField @SerializedName("numero") var numero: Int? = null
    @JvmField @SerializedName("produto") var produto: Int? = null
    @JvmField @SerializedName("serie") var serie: String? = null
    @JvmField @SerializedName("valor") var valor: Double? = null

    /**
     * Lists every field by its Kotlin property name rather than its JSON key, and prints the data
     * field wrapped in backticks.
     */
    override fun toString(): String {
        return "SaidasCaixa(id=$id, sync=$sync, lastUpdate=$lastUpdate, caixa=$caixa, " +
            "codigoMotivo=$codigoMotivo, `data`=$data, dataHora=$dataHora, descricao=$descricao, " +
            "doc=$doc, empId=$empId, empName=$empName, idcx=$idcx, loja=$loja, numero=$numero, " +
            "produto=$produto, serie=$serie, valor=$valor)"
    }
}
