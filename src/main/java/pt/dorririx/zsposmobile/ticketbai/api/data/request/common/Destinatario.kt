/*
 * Gson-mapped recipient made of a name, a postal code, an address and a nested Id object, which is
 * serialized as its own object under the key id.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class Destinatario(@SerializedName("apellidosNombreRazonSocial") val apellidosNombreRazonSocial: String,
                        @SerializedName("codigoPostal") val codigoPostal: String,
                        @SerializedName("direccion") val direccion: String,
                        @SerializedName("id") val id: Id) {

    /**
     * Kotlin callers may omit codigoPais, which then defaults to null, while id and tipo must
     * always be passed.
     */
    data class Id(@SerializedName("id") val id: String,
                  @SerializedName("tipo") val tipo: String,
                  @SerializedName("codigoPais") val codigoPais: String? = null)

}
