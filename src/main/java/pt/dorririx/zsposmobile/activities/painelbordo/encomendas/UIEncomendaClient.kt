/*
 * Carries the client data of an order, parcelable so it can travel inside UIEncomenda.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UIEncomendaClient(
    val codigoCliente: Int,
    val nome: String,
    val nif: String
) : Parcelable
