package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.StoreConfiguration

internal suspend fun ConsumptionRepositoryImpl.processConsumptionExemptionOnIo(
    consumption: List<Consumo>,
    exempt: Boolean,
) {
    // An empty list, or exempt set to false, writes nothing.
    if (consumption.isEmpty()) return

    if (exempt) {
        // Check if prices include VAT or not
        val isPriceIncludeVAT = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equals("0", ignoreCase = true)

        for (con in consumption) {
            // Only process if there's IVA
            if (con.iva != 0.0) {
                // Adjust prices if VAT is included
                if (isPriceIncludeVAT) {
                    // Takes the VAT out of an inclusive price, e.g. preco 123 at iva 23 gives 23
                    // and leaves 100. The same amount comes off valorUn, and valor is not rounded.
                    val iva = (con.iva * con.preco) / (con.iva + 100)
                    con.preco -= iva
                    con.valorUn -= iva
                    con.valor = con.valorUn * con.qtd
                }

                // Set VAT to 0 for tax exemption
                con.iva = 0.0

                // Process complementary products if any
                if (con.hasComplements()) {
                    for (cp in con.complementares) {
                        if (isPriceIncludeVAT) {
                            // Complements only have preco adjusted, not valorUn or valor.
                            val ivaC = (cp.iva * cp.preco) / (cp.iva + 100)
                            cp.preco -= ivaC
                        }
                        cp.iva = 0.0
                    }
                }
            }
        }

        // Update the consumptions in the database
        DbAdapterConsumo.updateConsumo(consumption)
    }
}
