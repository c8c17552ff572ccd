/*
 * Holds one record that Gson reads from and writes to the JSON key named in each @SerializedName,
 * so Kotlin names such as dataHora or codigoMotivo can differ from their keys. Every field is
 * nullable and starts as null, so a key missing from the JSON leaves that field null.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

class SaidasCaixa {
    @JvmField
    @SerializedName("id")
    var id: Int? = null

    @JvmField
    @SerializedName("caixa")
    var caixa: Int? = null

    @JvmField
    @SerializedName("idcx")
    var idcx: Int? = null

    @JvmField
    @SerializedName("loja")
    var loja: Int? = null

    @JvmField
    @SerializedName("doc")
    var doc: String? = null

    @JvmField
    @SerializedName("serie")
    var serie: String? = null

    @JvmField
    @SerializedName("numero")
    var numero: Int? = null

    @JvmField
    @SerializedName("valor")
    var valor: Double? = null

    @JvmField
    @SerializedName("descricao")
    var descricao: String? = null

    @JvmField
    @SerializedName("data")
    var data: String? = null

    @JvmField
    @SerializedName("datahora")
    var dataHora: String? = null

    @JvmField
    @SerializedName("empid")
    var empId: Int? = null

    @JvmField
    @SerializedName("empnome")
    var empName: String? = null

    @JvmField
    @SerializedName("produto")
    var produto: Int? = null

    @JvmField
    @SerializedName("codigo_motivo")
    var codigoMotivo: Int? = null

    @JvmField
    @SerializedName("sync")
    var sync: Int? = null

    @JvmField
    @SerializedName("lastupdate")
    var lastUpdate: String? = null
}
