/*
 * Gson reply body carrying one sale session under "salessession"; the null default gives Kotlin a
 * no-argument constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

data class SingleSaleSessionResponse
    (@SerializedName("salessession") var caixaSessao: CaixaSessao? = null)
