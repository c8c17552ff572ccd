/*
 * Holds two parallel sets of nullable text fields, one for the carga side and one for the descarga
 * side (place, postal code split into two parts, localidade, date, time), plus viatura and peso.
 * Every field is a mutable JvmField with a null default, so an instance can be created empty and
 * filled in step by step. As a data class it gives value equality and copy over all fourteen
 * constructor fields, and being Serializable it can go through Java serialization whole.
 */
package pt.dorririx.zsposmobile.models

import java.io.Serializable

data class DadosGuia(@JvmField var carga: String? = null, @JvmField var carga_codigo_postal1: String? = null, @JvmField var carga_codigo_postal2: String? = null, @JvmField var carga_localidade: String? = null, @JvmField var datacarga: String? = null, @JvmField var datadescarga: String? = null, @JvmField var descarga: String? = null, @JvmField var descarga_codigo_postal1: String? = null, @JvmField var descarga_codigo_postal2: String? = null, @JvmField var descarga_localidade: String? = null, @JvmField var horacarga: String? = null, @JvmField var horadescarga: String? = null, @JvmField var viatura: String? = null, @JvmField var peso: String? = null) : Serializable {
    // The client screen (SelectCliente) reads and writes these JvmField properties through
    // getters and setters.
    fun getCarga(): String? = carga
    fun setCarga(value: String?) { carga = value }
    fun getCarga_codigo_postal1(): String? = carga_codigo_postal1
    fun setCarga_codigo_postal1(value: String?) { carga_codigo_postal1 = value }
    fun getCarga_codigo_postal2(): String? = carga_codigo_postal2
    fun setCarga_codigo_postal2(value: String?) { carga_codigo_postal2 = value }
    fun getCarga_localidade(): String? = carga_localidade
    fun setCarga_localidade(value: String?) { carga_localidade = value }
    fun getDatacarga(): String? = datacarga
    fun setDatacarga(value: String?) { datacarga = value }
    fun getDatadescarga(): String? = datadescarga
    fun setDatadescarga(value: String?) { datadescarga = value }
    fun getDescarga(): String? = descarga
    fun setDescarga(value: String?) { descarga = value }
    fun getDescarga_codigo_postal1(): String? = descarga_codigo_postal1
    fun setDescarga_codigo_postal1(value: String?) { descarga_codigo_postal1 = value }
    fun getDescarga_codigo_postal2(): String? = descarga_codigo_postal2
    fun setDescarga_codigo_postal2(value: String?) { descarga_codigo_postal2 = value }
    fun getDescarga_localidade(): String? = descarga_localidade
    fun setDescarga_localidade(value: String?) { descarga_localidade = value }
    fun getHoracarga(): String? = horacarga
    fun setHoracarga(value: String?) { horacarga = value }
    fun getHoradescarga(): String? = horadescarga
    fun setHoradescarga(value: String?) { horadescarga = value }
    fun getViatura(): String? = viatura
    fun setViatura(value: String?) { viatura = value }
}
