/*
 * Suspend contract to page through Oferta records since a last-update string and to send a batch
 * back.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Oferta

interface OfertasRepositoryInterface {

    suspend fun getOfertas(lastUpdate: String, page: Int): Result<List<Oferta>>
    suspend fun sendOfertas(ofertas: List<Oferta>): Result<Unit>
}
