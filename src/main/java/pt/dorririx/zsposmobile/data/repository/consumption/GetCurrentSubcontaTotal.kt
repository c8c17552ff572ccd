/*
 * Returns the current Subconta total straight from DbAdapterConsumo, with no rounding or error
 * handling.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo

internal suspend fun ConsumptionRepositoryImpl.loadCurrentSubcontaTotal(): Double = DbAdapterConsumo.getCurrentSubcontaTotal()
