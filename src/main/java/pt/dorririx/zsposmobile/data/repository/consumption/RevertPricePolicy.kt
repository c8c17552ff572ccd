/*
 * Undoes a customer price policy on a consumption list, choosing what to do from the discount mode
 * code. A fixed sale discount calls removeDiscount, and a first-record discount passes 0.0 to the
 * global first-record handler, but both only when the discount is positive. The PVP first-record
 * modes change only the first line through changePVP(…, 1), and every other mode does so for each
 * line. Any exception becomes a failed Result.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.ModoDescontoCliente

internal suspend fun ConsumptionRepositoryImpl.revertPricePolicyOnIo(
    discountMode: Int,
    discount: Double,
    consumption: List<Consumo>
): Result<Unit> = try {
    when (ModoDescontoCliente.fromCode(discountMode)) {
        ModoDescontoCliente.DESCONTO_FIXO_VENDA -> {
            if (discount > 0) removeDiscount(consumption)
        }
        ModoDescontoCliente.DESCONTO_PRIMEIRO_REG -> {
            if (discount > 0) {
                Global.getInstance().aplicarDescontoConsumoPrimeiroRegisto(0.0)
            }
        }

        ModoDescontoCliente.PVP10_PRIMEIRO_REG,
        ModoDescontoCliente.PVP4_PRIMEIRO_REG,
        ModoDescontoCliente.PVP1_PRIMEIRO_REG,
        ModoDescontoCliente.PVP2_PRIMEIRO_REG,
        ModoDescontoCliente.PVP5_PRIMEIRO_REG,
        ModoDescontoCliente.PVP3_PRIMEIRO_REG,
        ModoDescontoCliente.PVP6_PRIMEIRO_REG,
        ModoDescontoCliente.PVP8_PRIMEIRO_REG,
        ModoDescontoCliente.PVP7_PRIMEIRO_REG,
        ModoDescontoCliente.PVP9_PRIMEIRO_REG -> {
            // An empty list is skipped, so index 0 is never read out of range.
            if (consumption.isNotEmpty()) changePVP(consumption[0], 1)
        }

        else -> {
            // This also covers codes that match none of the modes above.
            for (consumo in consumption) changePVP(consumo, 1)
        }
    }
    Result.success(Unit)
} catch (e: Exception) {
    Result.failure(e)
}
