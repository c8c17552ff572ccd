/*
 * Returns the Subconta that DbAdapterConsumo reports as currently selected, with no extra
 * processing or error handling.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.models.Subconta

internal suspend fun ConsumptionRepositoryImpl.loadCurrentSelectedSubconta(): Subconta = DbAdapterConsumo.getCurrentSelectedSubconta()
