/*
 * Moves the products that use one VAT rate onto another rate as a background WorkManager job.
 * doWork reads an UpdateTaxesParams JSON from the input data and checks the two rates. It then
 * either recomputes gross prices from the stored net prices, or keeps the gross prices and derives
 * new net prices, and saves the products through DbAdapter. Next it inserts a new TaxaIva row or
 * rewrites the existing rate, and reports failure if any save step failed, without undoing earlier
 * steps.
 */
package pt.dorririx.zsposmobile.work

import android.content.Context

import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson

import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.zapi.Zapi

class UpdateTaxesWork(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Key of the input Data string that holds the UpdateTaxesParams as JSON; whoever enqueues
         * this worker must use the same key.
         */
        const val WORK_DATA = "workData"
    }

    override suspend fun doWork(): Result {
        var success = true
        val workDataJson = inputData.getString(WORK_DATA)
        // Gson returns null when the string is absent, so a missing entry ends the job as failure,
        // which WorkManager does not retry.
        val workData = Gson().fromJson(workDataJson, UpdateTaxesParams::class.java)
            ?: return Result.failure()
        val taxOrigin = workData.taxOrigin
        val taxTarget = workData.taxTarget
        val createTax = workData.newTax
        val updatePrices = workData.updatePrices
        val roundPrices = workData.roundPrices
        val roundDecimals = workData.roundPlaces

        // cancelar se não forem selecionados um dos parâmetros
        if (taxOrigin == taxTarget || taxOrigin < 0 || taxTarget < 0) {
            return Result.failure()
        }

        val db = DbAdapter.getInstance(applicationContext)

        if (updatePrices) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            // When true (the default if unset), the net prices are rewritten below from the
            // rounded gross prices so that both stay consistent.
            val printPrecosIVA = prefs.getBoolean("printPrecosIVA", true)

            val produtos = db.getProductsPvpSivaByTax(taxOrigin)

            produtos.forEach {
                // atualizar o iva para o iva da taxa destino
                it.iva = taxTarget

                // The gross price comes from the stored net price: a net price of 10.00 with
                // target 23 gives 10.00 × 1.23 = 12.30, and with rounding to 2 places a net price
                // of 1.237 gives 1.52151, which becomes 1.52.
                it.precovenda = roundIf(it.pvp1siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp2 = roundIf(it.pvp2siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp3 = roundIf(it.pvp3siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp4 = roundIf(it.pvp4siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp5 = roundIf(it.pvp5siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp6 = roundIf(it.pvp6siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp7 = roundIf(it.pvp7siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp8 = roundIf(it.pvp8siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp9 = roundIf(it.pvp9siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                it.pvp10 = roundIf(it.pvp10siva * (1 + taxTarget / 100), roundPrices, roundDecimals)
                if (printPrecosIVA) {
                    // Back-computed from the rounded gross value, so 1.52 / 1.23 ≈ 1.2358 replaces
                    // the earlier net price of 1.237.
                    it.pvp1siva = it.precovenda / (1 + taxTarget / 100)
                    it.pvp2siva = it.pvp2 / (1 + taxTarget / 100)
                    it.pvp3siva = it.pvp3 / (1 + taxTarget / 100)
                    it.pvp4siva = it.pvp4 / (1 + taxTarget / 100)
                    it.pvp5siva = it.pvp5 / (1 + taxTarget / 100)
                    it.pvp6siva = it.pvp6 / (1 + taxTarget / 100)
                    it.pvp7siva = it.pvp7 / (1 + taxTarget / 100)
                    it.pvp8siva = it.pvp8 / (1 + taxTarget / 100)
                    it.pvp9siva = it.pvp9 / (1 + taxTarget / 100)
                    it.pvp10siva = it.pvp10 / (1 + taxTarget / 100)

                }
            }
            // Atualizar os produtos na base de dados
            success = db.updateProductPrices(produtos, printPrecosIVA)
        } else {
            // Atualizar o iva de cada produto na base de dados
            // Obter produtos da taxa a ser modificada
            val produtos = db.getProductsPvpByTax(taxOrigin)

            // atualizar o iva de cada produto
            produtos.forEach {
                // atualizar o iva para o iva da taxa destino
                it.iva = taxTarget

                // atualizar os precos base
                it.pvp1siva = it.precovenda / (1 + taxTarget / 100)
                // In this branch the gross prices stay as they are and only the net prices follow
                // the new rate: a gross price of 12.30 moved to 6 gives 12.30 / 1.06 ≈ 11.60.
                // pvp1siva is derived the same way from precovenda.
                it.pvp2siva = it.pvp2 / (1 + taxTarget / 100)
                it.pvp3siva = it.pvp3 / (1 + taxTarget / 100)
                it.pvp4siva = it.pvp4 / (1 + taxTarget / 100)
                it.pvp5siva = it.pvp5 / (1 + taxTarget / 100)
                it.pvp6siva = it.pvp6 / (1 + taxTarget / 100)
                it.pvp7siva = it.pvp7 / (1 + taxTarget / 100)
                it.pvp8siva = it.pvp8 / (1 + taxTarget / 100)
                it.pvp9siva = it.pvp9 / (1 + taxTarget / 100)
                it.pvp10siva = it.pvp10 / (1 + taxTarget / 100)
            }
            // Atualizar os produtos na base de dados
            success = db.updateProductBasePrices(produtos)
        }
        // Atualizar taxa de iva
        if (createTax) {
            // A new rate row is built here, and in this branch the row with the old rate is not
            // modified.
            val newTaxa = TaxaIva()
            newTaxa.activa = 1

            val ultimaTaxa = db.getLastTaxaIva()

            val loja = Zapi.getInstance(applicationContext).user.loja

            // The code is built from the store of the current Zapi user and the last stored rate,
            // so getLastTaxaIva has to run first.
            newTaxa.codigo = DbAdapterTaxasIva.newTaxaIvaCode(loja, ultimaTaxa)

            // taxTarget is a Double, so a rate of 13 is rendered as "IVA 13.0%".
            newTaxa.descricao = "IVA $taxTarget%"
            newTaxa.factor = taxTarget
            newTaxa.loja = loja
            newTaxa.sync = 1

            try {
                db.InsertTaxaIva(newTaxa)
            } catch (ex: Exception) {
                // An insert error is logged and only marks the job as failed; the product prices
                // saved above stay changed.
                Logger.e(ex)
                success = false
            }

        } else {
            // Rewrites the stored rate from taxOrigin to taxTarget; a false return marks failure
            // without reverting the product updates.
            if (!db.updateTaxaIVA(taxOrigin, taxTarget)) {
                success = false
            }
        }

        // success may already be false from the product save, because the tax steps only ever set
        // it to false and never back to true.
        return if (success) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * Returns the price unchanged unless roundPlaces is true; otherwise it delegates to the round
     * extension with the given number of decimals.
     */
    private fun roundIf(price: Double, roundPlaces: Boolean, decimals: Int) : Double{
        return if (roundPlaces)
            price.round(decimals)
        else
            price
    }

}
