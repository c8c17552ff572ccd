/*
 * Response wrapper that maps the "salessession" array to CaixaSessao items and defaults to an
 * empty list.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

data class SalesSessionResponse (@SerializedName("salessession") var caixaSessoes: List<CaixaSessao> = emptyList())
