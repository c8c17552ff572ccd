/*
 * One "codigo" entry; several delete requests send lists of these.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class CodeRequest(
    @SerializedName("codigo")
    val codigo: String,
)
