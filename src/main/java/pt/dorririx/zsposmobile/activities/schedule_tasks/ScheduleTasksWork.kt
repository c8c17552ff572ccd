/*
 * Runs as a WorkManager coroutine worker that applies one scheduled bulk change to stored
 * products, read as JSON from the worker's input data. doWork parses and checks the task. It then
 * hands off to updatePrices when neither IVA field is selected, and to updateTaxes otherwise.
 * updateTaxes recomputes each product's rates and the pvpN/pvpNsiva price pairs, saves the
 * products, then inserts or updates a tax row. updatePrices moves the selected price tiers by a
 * percentage or an amount. It keeps each pair linked through the factor 1 + iva / 100 and saves
 * the result.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.tools.round

class ScheduleTasksWork @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Input-data key under which the scheduler must store the ScheduledTask serialized with
         * Gson; doWork reads nothing else from inputData.
         */
        const val SCHEDULE_WORK_DATA = "ScheduleWorkData"
    }

    /**
     * Returns failure with an "error" entry when the payload cannot be read, or when it names no
     * fields or no products. In either case nothing is written to the database.
     */
    override suspend fun doWork(): Result {
        val serializedScheduledTask = inputData.getString(SCHEDULE_WORK_DATA)
        // Malformed JSON makes Gson throw; the exception is logged and turned into null so it
        // shares the "No task found" path. Gson also returns null when the string itself is null.
        val scheduledTask = try {
            Gson().fromJson(serializedScheduledTask, ScheduledTask::class.java)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }

        if (scheduledTask == null) {
            val outputData = Data.Builder()
                .putString("error", "No task found")
                .build()
            return Result.failure(outputData)
        }

        // Both lists must be non-empty; an empty product list would otherwise reach the database
        // queries with nothing to select.
        if (scheduledTask.fieldsToChange.isEmpty() || scheduledTask.products.isEmpty()) {
            val outputData = Data.Builder()
                .putString("error", "No fields or products found")
                .build()
            return Result.failure(outputData)
        }

        // Any IVA entry sends the task to updateTaxes, and updateTaxes never reads the PVP
        // entries, so PVP fields mixed with IVA fields are ignored.
        return if (!scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA1) && !scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA2)) {
            updatePrices(scheduledTask)
        } else {
            updateTaxes(scheduledTask)
        }
    }

    /**
     * Works in two phases. First, products are loaded, rates and prices are recomputed in memory
     * and written back. Then a tax row is inserted or updated. The second phase runs even if the
     * product write reported false, and the two results are combined only at the return.
     */
    private fun updateTaxes(scheduledTask: ScheduledTask): Result {
        val newTaxFactor = scheduledTask.value
        val createNew = scheduledTask.createNewTax
        val isPercentage = scheduledTask.isPercentage
        val changePrices = scheduledTask.updatePrices
        val roundPrices = scheduledTask.roundPrices
        val places = scheduledTask.roundPlaces
        val products = scheduledTask.products
        val exemptionCode = scheduledTask.codigoIsencao

        // An absolute rate below zero is rejected. A negative percentage is allowed and lowers
        // each product's current rate, e.g. -50 turns 23 into 11.5.
        if (newTaxFactor < 0 && !isPercentage) {
            val outputData = Data.Builder()
                .putString("error", "Invalid negative tax value")
                .build()
            return Result.failure(outputData)
        }

        val dbAdapterProdutos = DbAdapterProdutos
        // Both store settings are passed to the product queries, which take them as filters or
        // adjustments when selecting products.
        val exemption = DbAdapterStore.getStoreSetting(StoreConfiguration.CODIGO_ISENCAO, "0")
        val doesExempt = DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1"
        val changeTax = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA1)
        val changeTax2 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA2)
        var productSpecificTaxFactor: Double? = null
        val updatedProducts: Boolean
        //get products
        if (changePrices) {
            // Reads the boolean preference printPrecosIVA with true as the default. It decides
            // whether pvpNsiva values are rebuilt from the rounded prices and is also passed to
            // updateProductPrices.
            val printPricesWithVat =
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    .getBoolean("printPrecosIVA", true)
            // In this branch the pvpNsiva values are the source, and the pvpN prices are rebuilt
            // from them with the new rate.
            val selectedProducts = dbAdapterProdutos.getProductsPvpSiva(
                products,
                doesExempt,
                exemption
            )

            if (selectedProducts.isEmpty()) {
                val outputData = Data.Builder()
                    .putString("error", "No products found")
                    .build()
                return Result.failure(outputData)
            }

            // The shared rate is captured before the loop below changes iva. It is set only when
            // iva changes and every selected product has the same rate, and it later picks which
            // existing tax row to update.
            if (changeTax && selectedProducts.all { it.iva == selectedProducts[0].iva }) {
                productSpecificTaxFactor = selectedProducts[0].iva
            }

            // Rate update, e.g. iva 23 with a percentage value of 10 gives 23 + 23 * 0.1 = 25.3,
            // while an absolute value of 13 simply sets 13. The same value and mode apply to iva2
            // when IVA2 is selected.
            selectedProducts.forEach { product ->
                //calculate change in tax
                if (changeTax) {
                    product.iva = if (isPercentage) {
                        product.iva + product.iva * (newTaxFactor / 100)
                    } else {
                        newTaxFactor
                    }
                }
                if (changeTax2) {
                    product.iva2 = if (isPercentage) {
                        product.iva2 + product.iva2 * (newTaxFactor / 100)
                    } else {
                        newTaxFactor
                    }
                }

                // Only iva feeds the factor; iva2 changes never affect prices. Example: iva 23
                // gives 1.23, so a pvp1siva of 10 becomes precovenda 12.3, then rounded to places
                // decimals if roundPrices is set.
                val productTaxFactor = 1 + product.iva / 100
                product.precovenda = product.pvp1siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp2 = product.pvp2siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp3 = product.pvp3siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp4 = product.pvp4siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp5 = product.pvp5siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp6 = product.pvp6siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp7 = product.pvp7siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp8 = product.pvp8siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp9 = product.pvp9siva.times(productTaxFactor).roundIf(roundPrices, places)
                product.pvp10 = product.pvp10siva.times(productTaxFactor).roundIf(roundPrices, places)

                // Dividing the possibly rounded price back by the factor keeps price = base *
                // factor exact after rounding, e.g. 10.004 * 1.23 = 12.30492, rounded to 12.3,
                // which resets pvp1siva to 12.3 / 1.23 = 10.
                if (printPricesWithVat) {
                    product.pvp1siva = product.precovenda.div(productTaxFactor)
                    product.pvp2siva = product.pvp2.div(productTaxFactor)
                    product.pvp3siva = product.pvp3.div(productTaxFactor)
                    product.pvp4siva = product.pvp4.div(productTaxFactor)
                    product.pvp5siva = product.pvp5.div(productTaxFactor)
                    product.pvp6siva = product.pvp6.div(productTaxFactor)
                    product.pvp7siva = product.pvp7.div(productTaxFactor)
                    product.pvp8siva = product.pvp8.div(productTaxFactor)
                    product.pvp9siva = product.pvp9.div(productTaxFactor)
                    product.pvp10siva = product.pvp10.div(productTaxFactor)
                }

                //calculate change in exemption code
                product.isencao = exemptionCode ?: product.isencao
            }

            // Saves the recomputed products; the boolean result is held until the tax row is
            // handled.
            updatedProducts = dbAdapterProdutos.updateProductPrices(selectedProducts, printPricesWithVat)

        } else {
            // Here the pvpN prices are kept as they are and only the pvpNsiva values are derived
            // from the new rate. No rounding is applied. Example: precovenda 12.30 with iva going
            // from 23 to 13 gives pvp1siva 12.30 / 1.13 ≈ 10.885.
            val selectedProducts = dbAdapterProdutos.getProductsPvp(products, doesExempt, exemption)

            if (selectedProducts.isEmpty()) {
                val outputData = Data.Builder()
                    .putString("error", "No products found")
                    .build()
                return Result.failure(outputData)
            }

            // Same capture as in the branch above, taken before the loop overwrites iva.
            if (changeTax && selectedProducts.all { it.iva == selectedProducts[0].iva }) {
                productSpecificTaxFactor = selectedProducts[0].iva
            }

            selectedProducts.forEach { product ->
                //calculate change in tax
                if (changeTax) {
                    product.iva = if (isPercentage) {
                        product.iva + product.iva * (newTaxFactor / 100)
                    } else {
                        newTaxFactor
                    }
                }
                if (changeTax2) {
                    product.iva2 = if (isPercentage) {
                        product.iva2 + product.iva2 * (newTaxFactor / 100)
                    } else {
                        newTaxFactor
                    }
                }

                val productTaxFactor = 1 + product.iva / 100
                product.pvp1siva = product.precovenda.div(productTaxFactor)
                product.pvp2siva = product.pvp2.div(productTaxFactor)
                product.pvp3siva = product.pvp3.div(productTaxFactor)
                product.pvp4siva = product.pvp4.div(productTaxFactor)
                product.pvp5siva = product.pvp5.div(productTaxFactor)
                product.pvp6siva = product.pvp6.div(productTaxFactor)
                product.pvp7siva = product.pvp7.div(productTaxFactor)
                product.pvp8siva = product.pvp8.div(productTaxFactor)
                product.pvp9siva = product.pvp9.div(productTaxFactor)
                product.pvp10siva = product.pvp10.div(productTaxFactor)

                //calculate change in exemption code
                product.isencao = exemptionCode ?: product.isencao
            }
            // Saves the updated pvpNsiva values together with the new rates and exemption code.
            updatedProducts =
                dbAdapterProdutos.updateProductBasePrices(selectedProducts)
        }
        // Only a failed insert clears this flag. For appliedTaxFactor: a shared old rate 23 with
        // +10% gives 25.3. When the rates differ, or only IVA2 changes, productSpecificTaxFactor
        // is null and the raw value, e.g. 10, is used as the factor.
        var updatedTaxes = true
        // In percentage mode, the tax row takes the rate applied to the products.
        val appliedTaxFactor = if (isPercentage && productSpecificTaxFactor != null) productSpecificTaxFactor + productSpecificTaxFactor * (newTaxFactor / 100) else newTaxFactor

        //create or update tax
        if (createNew) {
            // Builds an active row flagged sync = 1, so the new rate appears as its own tax entry.
            // Its code comes from newTaxaIvaCode, given the session user's store and the last
            // existing tax row.
            val newTax = TaxaIva()
            newTax.activa = 1
            val lastTax =
                DbAdapterTaxasIva.lastTaxaIva
            // With no user in session the store falls back to 0 for both the code generation and
            // the row's loja.
            val loja = DbAdapterSessao.userInSession?.loja ?: 0
            newTax.codigo = DbAdapterTaxasIva.newTaxaIvaCode(loja, lastTax)
            // The description takes the Double's default text form, so a factor of 23.0 produces
            // "IVA 23.0%".
            newTax.descricao = "IVA $appliedTaxFactor%"
            newTax.factor = appliedTaxFactor
            newTax.loja = loja
            newTax.sync = 1

            // An insert failure is logged and turns the result into failure. The product changes
            // saved earlier stay in place.
            try {
                DbAdapterTaxasIva.insertTaxaIva(newTax)
            } catch (e: Exception) {
                Logger.e(e)
                updatedTaxes = false
            }
        } else if (productSpecificTaxFactor != null) {
            // Passes the shared old rate and the applied rate. When productSpecificTaxFactor is
            // null and createNew is false, no tax row is touched at all.
            DbAdapterTaxasIva.updateTaxaIVA(productSpecificTaxFactor, appliedTaxFactor)
        }
        // Unlike the validation exits, this failure carries no "error" output data.
        return if(updatedProducts && updatedTaxes) Result.success() else Result.failure()
    }

    /**
     * Applies the project's round extension only when the task asks for rounding; otherwise the
     * full Double is kept.
     */
    private fun Double.roundIf(roundPrices: Boolean, places: Int): Double {
        return if (roundPrices) this.round(places) else this
    }

    /**
     * Changes only the selected price tiers and recomputes the other half of each changed pair.
     * The tax rate is left alone and no rounding is applied.
     */
    private fun updatePrices(scheduledTask: ScheduledTask): Result {
        val dbAdapterProdutos = DbAdapterProdutos
        // Loads the products named in the task; an empty result ends the work before any field is
        // read.
        val products = dbAdapterProdutos.getProductsPrices(scheduledTask.products)
        if (products.isEmpty()) {
            val outputData = Data.Builder()
                .putString("error", "No products found")
                .build()
            return Result.failure(outputData)
        }

        val newValue = scheduledTask.value
        val isPercentage = scheduledTask.isPercentage
        val changePrice1 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP1)
        val changePrice2 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP2)
        val changePrice3 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP3)
        val changePrice4 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP4)
        val changePrice5 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP5)
        val changePrice6 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP6)
        val changePrice7 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP7)
        val changePrice8 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP8)
        val changePrice9 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP9)
        val changePrice10 = scheduledTask.fieldsToChange.contains(ScheduledTask.FieldToChange.PVP10)

        // The exemption setting chooses which half of each pair is the source: pvpNsiva when it is
        // "1", the pvpN price otherwise.
        val isIvaExempted = DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1"

        if (isIvaExempted) {
            for (product in products) {
                if (changePrice1) {
                    // Example with iva 23: pvp1siva 10 at +10% becomes 11, and precovenda 11 *
                    // 1.23 = 13.53. In amount mode newValue is added as is, so a negative value
                    // lowers the price.
                    if (isPercentage) product.pvp1siva += product.pvp1siva * newValue / 100 else product.pvp1siva += newValue
                    product.precovenda = product.pvp1siva * (1+ product.iva / 100)
                }
                if (changePrice2) {
                    if (isPercentage) product.pvp2siva += product.pvp2siva * newValue / 100 else product.pvp2siva += newValue
                    product.pvp2 = product.pvp2siva * (1 + product.iva / 100)
                }
                if (changePrice3) {
                    if (isPercentage) product.pvp3siva += product.pvp3siva * newValue / 100 else product.pvp3siva += newValue
                    product.pvp3 = product.pvp3siva * (1 + product.iva / 100)
                }
                if (changePrice4) {
                    if (isPercentage) product.pvp4siva += product.pvp4siva * newValue / 100 else product.pvp4siva += newValue
                    product.pvp4 = product.pvp4siva * (1 + product.iva / 100)
                }
                if (changePrice5) {
                    if (isPercentage) product.pvp5siva += product.pvp5siva * newValue / 100 else product.pvp5siva += newValue
                    product.pvp5 = product.pvp5siva * (1 + product.iva / 100)
                }
                if (changePrice6) {
                    if (isPercentage) product.pvp6siva += product.pvp6siva * newValue / 100 else product.pvp6siva += newValue
                    product.pvp6 = product.pvp6siva * (1 + product.iva / 100)
                }
                if (changePrice7) {
                    if (isPercentage) product.pvp7siva += product.pvp7siva * newValue / 100 else product.pvp7siva += newValue
                    product.pvp7 = product.pvp7siva * (1 + product.iva / 100)
                }
                if (changePrice8) {
                    if (isPercentage) product.pvp8siva += product.pvp8siva * newValue / 100 else product.pvp8siva += newValue
                    product.pvp8 = product.pvp8siva * (1 + product.iva / 100)
                }
                if (changePrice9) {
                    if (isPercentage) product.pvp9siva += product.pvp9siva * newValue / 100 else product.pvp9siva += newValue
                    product.pvp9 = product.pvp9siva * (1 + product.iva / 100)
                }
                if (changePrice10) {
                    if (isPercentage) product.pvp10siva += product.pvp10siva * newValue / 100 else product.pvp10siva += newValue
                    product.pvp10 = product.pvp10siva * (1 + product.iva / 100)
                }
            }
        } else {
            for (product in products) {
                if (changePrice1) {
                    // Example with iva 23: precovenda 12.30 at +10% becomes 13.53, and pvp1siva
                    // 13.53 / 1.23 = 11. A zero value leaves the price unchanged but still
                    // recomputes its pair.
                    if (isPercentage) product.precovenda += product.precovenda * newValue / 100 else product.precovenda += newValue
                    product.pvp1siva = product.precovenda / (1 + product.iva / 100)
                }
                if (changePrice2) {
                    if (isPercentage) product.pvp2 += product.pvp2 * newValue / 100 else product.pvp2 += newValue
                    product.pvp2siva = product.pvp2 / (1 + product.iva / 100)
                }
                if (changePrice3) {
                    if (isPercentage) product.pvp3 += product.pvp3 * newValue / 100 else product.pvp3 += newValue
                    product.pvp3siva = product.pvp3 / (1 + product.iva / 100)
                }
                if (changePrice4) {
                    if (isPercentage) product.pvp4 += product.pvp4 * newValue / 100 else product.pvp4 += newValue
                    product.pvp4siva = product.pvp4 / (1 + product.iva / 100)
                }
                if (changePrice5) {
                    if (isPercentage) product.pvp5 += product.pvp5 * newValue / 100 else product.pvp5 += newValue
                    product.pvp5siva = product.pvp5 / (1 + product.iva / 100)
                }
                if (changePrice6) {
                    if (isPercentage) product.pvp6 += product.pvp6 * newValue / 100 else product.pvp6 += newValue
                    product.pvp6siva = product.pvp6 / (1 + product.iva / 100)
                }
                if (changePrice7) {
                    if (isPercentage) product.pvp7 += product.pvp7 * newValue / 100 else product.pvp7 += newValue
                    product.pvp7siva = product.pvp7 / (1 + product.iva / 100)
                }
                if (changePrice8) {
                    if (isPercentage) product.pvp8 += product.pvp8 * newValue / 100 else product.pvp8 += newValue
                    product.pvp8siva = product.pvp8 / (1 + product.iva / 100)
                }
                if (changePrice9) {
                    if (isPercentage) product.pvp9 += product.pvp9 * newValue / 100 else product.pvp9 += newValue
                    product.pvp9siva = product.pvp9 / (1 + product.iva / 100)
                }
                if (changePrice10) {
                    if (isPercentage) product.pvp10 += product.pvp10 * newValue / 100 else product.pvp10 += newValue
                    product.pvp10siva = product.pvp10 / (1 + product.iva / 100)
                }
            }
        }

        // The second argument is always true here, whatever the printPrecosIVA preference holds,
        // because this path has already set both halves of each changed pair.
        return if (dbAdapterProdutos.updateProductPrices(products, true)) Result.success() else Result.failure()
    }

}
