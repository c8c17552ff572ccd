/*
 * Outer JSON envelope whose nullable "Response" object holds the typed reply.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ZapiRW<T>(
    @SerializedName("Response")
    val response: ZapiResponseContent<T>?
)
