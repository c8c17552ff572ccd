/*
 * Restores VAT on consumption lines that were exempt. Each line with a VAT of zero takes its
 * product's VAT rate again, and its complements are handled the same way. When the PRECO_PRODUTOS
 * store setting is "0", or is missing and so defaults to "0", prices are also raised by that rate.
 * The whole list is then saved, and any exception becomes a failed Result.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.StoreConfiguration

internal suspend fun ConsumptionRepositoryImpl.revertConsumptionExemptionOnIo(
    consumption: List<Consumo>,
    exempt: Boolean
): Result<Unit> { return try {
    // An empty list succeeds without reading settings or writing to the database.
    if (consumption.isEmpty()) return Result.success(Unit)

    // When exempt is false, nothing is changed or saved.
    if (exempt) relaxVat(consumption)
    Result.success(Unit)
} catch (e: Exception) {
    Result.failure(e)
} }

private fun relaxVat(consumption: List<Consumo>) {
    val calcularPrecoSemIva = DbAdapterStore.getStoreSetting(
        StoreConfiguration.PRECO_PRODUTOS,
        "0"
    ).equals("0", true)

    for (i in consumption.indices) {
        val consumo = consumption[i]

        // Only lines with a VAT of exactly 0.0 are touched. Since iva is set below, a second call
        // does not gross up a restored line again.
        if (consumo.iva == 0.0) {
            val iva = DbAdapterProdutos.getIvaProduto(consumo.id_Produto)

            if (calcularPrecoSemIva) {
                // With a VAT of 23 and a preco of 10, the price becomes 10 × 1.23 = 12.3.
                consumo.preco = consumo.preco * ((iva / 100) + 1)
                consumo.valorUn = consumo.valorUn * ((iva / 100) + 1)
                // The total is rebuilt from the new unit value times the quantity, not scaled.
                consumo.valor = consumo.valorUn * consumo.qtd
            }
            consumo.iva = iva

            if (consumo.hasComplements()) {
                for (complementar in consumo.complementares) {
                    val ivaComplementar = DbAdapterProdutos.getIvaProduto(complementar.codigo)
                    if (calcularPrecoSemIva) {
                        complementar.preco *= (ivaComplementar / 100) + 1
                    }
                    complementar.iva = ivaComplementar
                }
            }
        }
    }
    // Writes back every line in the list, including the ones that were skipped.
    DbAdapterConsumo.updateConsumo(consumption)
}
