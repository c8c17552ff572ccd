/*
 * Groups the strings codigo and tipo with a nested ImporteRectificacionSustitutiva object, which
 * Gson writes under the same-named JSON keys.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.nc

import com.google.gson.annotations.SerializedName

data class FacturaRectificativa(

    @SerializedName("codigo")
    val codigo: String,

    @SerializedName("importeRectificacionSustitutiva")
    val importeRectificacionSustitutiva: ImporteRectificacionSustitutiva,

    @SerializedName("tipo")
    val tipo: String,

    )
