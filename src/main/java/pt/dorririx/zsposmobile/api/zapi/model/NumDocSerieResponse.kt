/*
 * Parses the "numdocserie" JSON array into Numdocserie items; the list is nullable, so callers
 * must check it.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Numdocserie

data class NumDocSerieResponse(

    @SerializedName("numdocserie")
    val numdocserie : List<Numdocserie>?
)
