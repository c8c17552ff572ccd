package pt.dorririx.zsposmobile.models

import java.io.Serializable

/**
 * Every field defaults to null, so an empty guide is valid. Postal codes are stored as two
 * separate parts, for loading and unloading.
 */
data class DadosGuia(@JvmField var carga: String? = null, @JvmField var carga_codigo_postal1: String? = null, @JvmField var carga_codigo_postal2: String? = null, @JvmField var carga_localidade: String? = null, @JvmField var datacarga: String? = null, @JvmField var datadescarga: String? = null, @JvmField var descarga: String? = null, @JvmField var descarga_codigo_postal1: String? = null, @JvmField var descarga_codigo_postal2: String? = null, @JvmField var descarga_localidade: String? = null, @JvmField var horacarga: String? = null, @JvmField var horadescarga: String? = null, @JvmField var viatura: String? = null, @JvmField var peso: String? = null) : Serializable
