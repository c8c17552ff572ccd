/*
 * Inserts a consumption line using the caller's selected and offer values and a fixed false last
 * flag. It returns the Result from DbAdapterConsumo, or a failure wrapping any thrown Exception.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.models.Consumo

internal suspend fun ConsumptionRepositoryImpl.insertConsumptionOnIo(
    consumption: Consumo,
    selected: Int,
    offer: Boolean,
): Result<Unit> =
    try {
        DbAdapterConsumo.insertConsumo(consumption, selected, offer, false)
    } catch (e: Exception) {
        Result.failure(e)
    }
