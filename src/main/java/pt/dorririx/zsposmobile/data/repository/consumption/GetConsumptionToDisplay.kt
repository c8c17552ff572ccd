/*
 * Returns the consumption lines that DbAdapterConsumo gives for display, passing the list through
 * unchanged.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.models.Consumo

internal suspend fun ConsumptionRepositoryImpl.loadConsumptionToDisplay(): List<Consumo> = DbAdapterConsumo.getConsumoToDisplay()
