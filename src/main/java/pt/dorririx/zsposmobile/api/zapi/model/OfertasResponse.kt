/*
 * Reads Oferta items from the "cancellation" JSON array; the list is nullable and defaults to
 * empty.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Oferta

data class OfertasResponse (

    @SerializedName("cancellation")
    val ofertas : List<Oferta>? = emptyList()
)
