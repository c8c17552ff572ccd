/*
 * Declares suspend operations on TaxaIva records: paged fetch from a last-update string, saving,
 * deletion by code, listing records to delete, and single lookup.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.TaxaIva

interface TaxasIvaRepositoryInterface {
    suspend fun getTaxes(lastUpdate: String, page: Int): Result<List<TaxaIva>>
    suspend fun saveTaxes(taxas: List<TaxaIva>): Result<Unit>
    suspend fun deleteTax(code: String): Result<Unit>
    suspend fun getTaxesToDelete(lastDelete: String): Result<List<TaxaIva>>
    suspend fun getSingleTax(code: String): Result<TaxaIva?>
}
