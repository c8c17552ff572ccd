/*
 * Moves an existing consumption line to another price level of its product. It looks up the
 * product using the session user and the store, and measures the line's current discount against
 * its old price. It then deletes the stored line, sets the new price and VAT rate from the product
 * and the store settings, and recomputes the totals with the same discount. Finally it inserts the
 * line again as a new record.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.round

/**
 * The passed consumption is changed in place. Its selected value is reused for the re-insert, and
 * offer and the last flag are passed as false.
 */
internal suspend fun ConsumptionRepositoryImpl.changePvpOnIo(
    consumption: Consumo,
    nPvp: Int,
) {
    // A line with a zero total returns at once, with no lookup and no change.
    if (consumption.valor == 0.0) return

    // Get user in session
    val user = DbAdapterSessao.getUserInSession()

    // Get the store
    val store = DbAdapterStore.getStore() ?: Store()

    // First get the product
    val produto = DbAdapterProdutos.getProduct(consumption.id_Produto, user, store)

    // If the product is not found, nothing is deleted or inserted and the line keeps its old
    // price.
    if (produto != null) {
        // Calculate discount percentage
        val discount =
            100.0 - ((consumption.valorUn * 100.0) / consumption.preco.round(Global.getInstance().CASAS_DECIMAIS))

        // Delete the existing record
        DbAdapterConsumo.deleteConsumo(consumption)

        // Update price based on PVP level
        val isDefaultPrice = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0") == "0"

        // nPvp picks one of ten price fields, and any other value leaves preco as it was. When
        // PRECO_PRODUTOS is "0", which is also the default when it is unset, level 1 uses
        // precovenda and levels 2 to 10 use pvpN. Any other setting uses the matching siva fields.
        when (nPvp) {
            1 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.precovenda
                    } else {
                        produto.pvp1siva
                    }

            2 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp2
                    } else {
                        produto.pvp2siva
                    }

            3 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp3
                    } else {
                        produto.pvp3siva
                    }

            4 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp4
                    } else {
                        produto.pvp4siva
                    }

            5 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp5
                    } else {
                        produto.pvp5siva
                    }

            6 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp6
                    } else {
                        produto.pvp6siva
                    }

            7 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp7
                    } else {
                        produto.pvp7siva
                    }

            8 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp8
                    } else {
                        produto.pvp8siva
                    }

            9 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp9
                    } else {
                        produto.pvp9siva
                    }

            10 ->
                consumption.preco =
                    if (isDefaultPrice) {
                        produto.pvp10
                    } else {
                        produto.pvp10siva
                    }
        }

        // The tax preference sets iva for "0" and iva2 for "1". Any other value keeps the line's
        // current rate.
        val rounding = preferencesDataSource.getPref(R.string.pref_taxaiva, "0")

        // Set IVA based on the tax rate preference
        if (rounding == "0") {
            consumption.iva = produto.iva
        } else if (rounding == "1") {
            consumption.iva = produto.iva2
        }

        // Ensure price is not negative
        if (consumption.preco < 0) {
            consumption.preco = 0.0
        }

        // Calculate values
        consumption.valor = (consumption.preco * consumption.qtd).round(Global.getInstance().CASAS_DECIMAIS)
        // valor is rounded to CASAS_DECIMAIS here, before the discount step. valorUn starts as the
        // rounded new price.
        consumption.valorUn = consumption.preco.round(Global.getInstance().CASAS_DECIMAIS)

        // Apply discount if needed
        if (discount > 0.0) {
            // The discount measured before repricing is applied again. For example, a line with
            // valorUn 8 and old preco 10 has a discount of 20. With a new price of 12, valorUn
            // becomes 12 - 2.4 = 9.6.
            val value = consumption.valorUn
            val newValue =
                value -
                    (
                        (discount * value) / 100.0
                    )

            // If the discount leaves the unit value unchanged, the rounded valor from above is
            // kept. Otherwise valor is recomputed from the discounted unit price without rounding.
            if (newValue != value) {
                consumption.valorUn = newValue
                consumption.valor = consumption.qtd * consumption.valorUn
            }
        }

        // Insert as a new record
        DbAdapterConsumo.insertConsumo(consumption, consumption.selected, false, false)
    }
}
