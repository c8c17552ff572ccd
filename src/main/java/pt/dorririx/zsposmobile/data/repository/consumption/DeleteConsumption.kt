/*
 * Deletes one consumption line through DbAdapterConsumo. Success is reported as
 * Result.success(Unit), and any thrown Exception becomes a failure holding it.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.models.Consumo

internal suspend fun ConsumptionRepositoryImpl.deleteConsumptionOnIo(consumption: Consumo): Result<Unit> =
    try {
        DbAdapterConsumo.deleteConsumo(consumption)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
