/*
 * Manages the consumption records of the selected sub-account in the local database tables: it
 * reads them, applies or reverts customer price policies, discounts and tax exemptions, inserts
 * and deletes records, and keeps the sub-account total up to date. Most public suspend functions
 * switch to the injected I/O dispatcher and pass the work to a matching helper. A few call the
 * database adapters directly on the caller's context. Every price-policy change ends with
 * updateCheckoutTotal, which combines store settings, the session user and the selected
 * sub-account's client to compute and store the amount to pay. Global.getInstance() supplies the
 * decimal places, the default invoice cap and first-record discounting.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import android.content.res.Resources
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.utils.DatabaseUtils
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.ModoDescontoCliente
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.Subconta

/**
 * Resources supplies the user messages and document descriptions, preferencesDataSource supplies
 * the stored invoice cap, and ioDispatcher is the context that the wrapped helpers run on.
 */
class ConsumptionRepositoryImpl(
    private val resources: Resources,
    internal val preferencesDataSource: PreferencesDataSource,
    private val databaseUtils: DatabaseUtils,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ConsumptionRepository {

    /**
     * Runs loadConsumptionToDisplay on the I/O dispatcher and returns its list unchanged.
     */
    override suspend fun getConsumptionToDisplay(subAccountId: Int?): List<Consumo> = withContext(ioDispatcher) {
        loadConsumptionToDisplay()
    }

    /**
     * Runs loadCurrentSelectedSubconta on the I/O dispatcher; updateCheckoutTotal relies on it to
     * pick the sub-account whose total is stored.
     */
    override suspend fun getCurrentSelectedSubconta(): Subconta = withContext(ioDispatcher) {
        loadCurrentSelectedSubconta()
    }

    /**
     * Maps discountMode through ModoDescontoCliente.fromCode, applies the matching change,
     * recalculates the checkout total and returns a message for the user. Any exception thrown
     * inside the try is logged and returned as a failure instead of propagating. The function
     * itself runs on the caller's context; only changePVP and updateCheckoutTotal switch to the
     * I/O dispatcher.
     */
    override suspend fun applyPricePolicyToCustomer(
        consumption: List<Consumo>,
        discount: Double,
        discountMode: Int
    ): Result<String> {
        // Returning early on an empty list also protects the consumption.first() calls below,
        // which would throw on an empty list.
        if (consumption.isEmpty()) return Result.success("")

        return try {
            var msg = ""
            // The discount arrives in percent points, while the percent formatter expects a
            // fraction. For example, 12.5 is divided to 0.125 and, with two minimum fraction
            // digits, is shown as 12.50% (the exact format depends on the locale).
            val nf = NumberFormat.getPercentInstance()
            nf.minimumFractionDigits = 2

            when (ModoDescontoCliente.fromCode(discountMode)) {
                ModoDescontoCliente.DESCONTO_FIXO_VENDA -> {
                    // A zero or negative discount leaves the records untouched and msg empty, but
                    // the total is still recalculated below.
                    if (discount > 0) {
                        applyDiscountConsumption(consumption, discount)
                        msg = resources.getString(
                            R.string.DescontoEfectuadoMsg,
                            nf.format(discount / 100.0).toString(),
                            resources.getString(R.string.in_all_records)
                        )
                    }
                }

                ModoDescontoCliente.DESCONTO_PRIMEIRO_REG -> {
                    if (discount > 0) {
                        // The first-record discount goes through the Global singleton rather than
                        // through the list passed in.
                        Global.getInstance().aplicarDescontoConsumoPrimeiroRegisto(discount)
                        msg = resources.getString(
                            R.string.DescontoEfectuadoMsg,
                            nf.format(discount / 100.0).toString(),
                            resources.getString(R.string.in_first_record)
                        )
                    }
                }

                ModoDescontoCliente.PVP1_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 1)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP1_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 1) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP2_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 2)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP2_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 2) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP3_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 3)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP3_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 3) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP4_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 4)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP4_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 4) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP5_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 5)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP5_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 5) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP6_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 6)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP6_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 6) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP7_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 7)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP7_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 7) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP8_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 8)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP8_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 8) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP9_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 9)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP9_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 9) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP10_PRIMEIRO_REG -> {
                    changePVP(consumption.first(), 10)
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }

                ModoDescontoCliente.PVP10_TODOS_REG -> {
                    consumption.forEach { changePVP(it, 10) }
                    msg = resources.getString(R.string.PoliticaPrecosMsg)
                }
            }

            // Runs after every mode, including those that changed nothing, so the stored
            // sub-account total matches the current prices.
            updateCheckoutTotal()
            Result.success(msg)
        } catch (e: Exception) {
            Logger.e(e)
            Result.failure(e)
        }
    }

    /**
     * Works in two passes over the same list: first it deletes every record whose valor is
     * nonzero, then it applies the discount to those same records with the flag set to true.
     * Records with valor 0.0 are skipped in both passes. Grouping then uses the first record's
     * subcontaId, so the list is expected to hold records of a single sub-account. This runs on
     * the caller's context.
     */
    override suspend fun applyDiscountConsumption(
        consumption: List<Consumo>,
        discount: Double
    ): Result<Unit> {

        if (consumption.isEmpty()) return Result.success(Unit)

        // All the deletions finish before any discount is applied.
        consumption.forEach { consumo ->
            if (consumo.valor != 0.0) DbAdapterConsumo.deleteConsumo(consumo)
        }
        consumption.forEach { consumo ->
            if (consumo.valor != 0.0) DbAdapterConsumo.aplicarDescontoConsumo(
                consumo,
                discount,
                true
            )
        }

        // Agregar o consumo da subconta alterada
        DbAdapterConsumo.groupConsumo(consumption.first().subcontaId)
        return Result.success(Unit)
    }

    /**
     * Runs changePvpOnIo on the I/O dispatcher; applyPricePolicyToCustomer calls this once per
     * affected record.
     */
    override suspend fun changePVP(consumption: Consumo, nPvp: Int): Unit = withContext(ioDispatcher) {
        changePvpOnIo(consumption, nPvp)
    }

    /**
     * Removing a discount reuses the discount path with 0.0, so nonzero records are still deleted,
     * reapplied with a zero discount and regrouped.
     */
    override suspend fun removeDiscount(consumption: List<Consumo>): Result<Unit> =
        applyDiscountConsumption(consumption, 0.0)

    /**
     * Computes the amount to pay for the selected sub-account and stores it with
     * updateSubcontaWithTotal. Any exception becomes a failure result without being logged.
     */
    override suspend fun updateCheckoutTotal(): Result<Unit> = withContext(ioDispatcher) {
        try {
            // If no store row exists, a default Store is used instead.
            val storeInfo = DbAdapterStore.getStore() ?: Store()
            val session: User? = DbAdapterSessao.getUserInSession()
            // Any PRECO_PRODUTOS value other than "0" (compared ignoring case) turns PVP pricing
            // on; when the setting is missing it defaults to "0", which means off.
            val bUsaPVP: Boolean = !(DbAdapterStore.getStoreSetting(
                StoreConfiguration.PRECO_PRODUTOS,
                "0"
            ).equals("0", ignoreCase = true))
            // Unlike the PVP flag, store exemption needs the value exactly "1".
            val bIsento: Boolean =
                (DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1")
            val subcontaSelected: Subconta = getCurrentSelectedSubconta()
            val clienteSelected = subcontaSelected.client
            val bClienteIsento: Boolean = (clienteSelected?.isento == 1)
            // With no client on the sub-account, the client exemption is false and the withholding
            // percentage is 0.0.
            val dPercentagemIRS: Double = clienteSelected?.percentagemRetencao ?: 0.0

            // Exemption applies if either the store or the client is exempt. For example,
            // ISENCAO_IVA "0" with client isento 1 still passes true.
            val totalConsumoToPay: Double = DbAdapterConsumo.getTotalConsumoToPay(
                getConsumptionToDisplay(subcontaSelected.id),
                dPercentagemIRS,
                bUsaPVP,
                (bIsento || bClienteIsento),
                Global.getInstance().CASAS_DECIMAIS
            )
            DbAdapterConsumo.updateSubcontaWithTotal(subcontaSelected.id, totalConsumoToPay)

            val allowedDocuments: MutableList<String?> = ArrayList()

            val rules = storeInfo.rules
            val docs = storeInfo.rules.allowedDocuments!!
            if (docs.isNotEmpty()) {
                val maxInvoiceValue: Double = try {
                    preferencesDataSource.getPref(
                        "MAX_VALOR_FATURA",
                        Global.getInstance().MAX_VALOR_FATURA.toString()
                    ).toDouble()
                } catch (_: Exception) {
                    Global.getInstance().MAX_VALOR_FATURA
                }

                for (doc in docs) {
                    if (rules.allowedDocuments.contains(doc)) {
                        if (doc == DocType.RSS || doc == DocType.RSE) {
                            if (session != null && session.hasPermission(OperatorPermission.MODIFICAR_STOCK_FO)) {
                                allowedDocuments.add(resources.getString(doc.descriptionStringRes))
                            }
                        } else {
                            if (doc == DocType.FaturaSimplificada) {
                                if (totalConsumoToPay < maxInvoiceValue) {
                                    allowedDocuments.add(resources.getString(doc.descriptionStringRes))
                                }
                            } else {
                                allowedDocuments.add(resources.getString(doc.descriptionStringRes))
                            }
                        }
                    }
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Runs processConsumptionExemptionOnIo on the I/O dispatcher.
     */
    override suspend fun processConsumptionExemption(
        consumption: List<Consumo>,
        exempt: Boolean
    ): Unit = withContext(ioDispatcher) {
        processConsumptionExemptionOnIo(consumption, exempt)
    }

    override suspend fun revertPricePolicy(
        consumption: List<Consumo>,
        discount: Double,
        discountMode: Int
    ): Result<Unit> = withContext(ioDispatcher) {
        // The helper takes the mode first and the list last, which is the reverse of this
        // function's parameter order.
        revertPricePolicyOnIo(
            discountMode,
            discount,
            consumption
        )
    }

    override suspend fun revertConsumptionExemption(
        consumption: List<Consumo>,
        exempt: Boolean
    ): Result<Unit> = withContext(ioDispatcher) {
        // Runs revertConsumptionExemptionOnIo on the I/O dispatcher and returns its result.
        revertConsumptionExemptionOnIo(consumption, exempt)
    }

    override suspend fun deleteConsumption(consumption: Consumo): Result<Unit> =
        withContext(ioDispatcher) {
            // Runs deleteConsumptionOnIo on the I/O dispatcher and returns its result.
            deleteConsumptionOnIo(consumption)
        }

    /**
     * Calls the adapter directly without switching dispatcher, so it runs on the caller's context.
     */
    override suspend fun deleteConsumoFromSubconta(subconta: Int) {
        DbAdapterConsumo.deleteConsumoFromSubconta(subconta)
    }

    override suspend fun insertConsumption(
        consumption: Consumo,
        selected: Int,
        offer: Boolean
    ): Result<Unit> = withContext(ioDispatcher) {
        // Runs insertConsumptionOnIo on the I/O dispatcher and forwards selected and offer
        // unchanged.
        insertConsumptionOnIo(consumption, selected, offer)
    }

    override suspend fun insertConsumo(consumo: List<Consumo>) {
        // Inserts the whole list through the adapter on the caller's context.
        DbAdapterConsumo.insertConsumo(consumo)
    }


    override suspend fun getCurrentSubcontaTotal(): Double = withContext(ioDispatcher) {
        // Runs loadCurrentSubcontaTotal on the I/O dispatcher.
        loadCurrentSubcontaTotal()
    }
}
