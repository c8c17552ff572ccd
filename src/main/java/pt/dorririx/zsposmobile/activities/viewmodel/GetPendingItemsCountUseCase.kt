/*
 * Builds a map from each sync entity type to its number of records still waiting to sync, reading
 * each count from that entity's database adapter object. Entities with nothing pending are
 * dropped, so callers get only the types that need work. No state is kept between calls, and every
 * call reads fresh counts.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import java.time.LocalDateTime
import javax.inject.Inject
import pt.dorririx.zsposmobile.db.DbEntitySync
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterATConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterMotivosMovCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrefProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades

/**
 * Has no dependencies to inject, so the empty constructor only lets the injector create it.
 */
class GetPendingItemsCountUseCase @Inject constructor() {

    suspend operator fun invoke(): Map<DbEntitySync, Int> {
        // The when has a branch for every DbEntitySync entry, so adding a new entry will not
        // compile until it gets a count here. associateWith keeps the enum's order, and the filter
        // keeps that order too. For example, with Products at 3 and Clients at 0, only Products→3
        // remains.
        return DbEntitySync.entries.associateWith { entitySync ->
            when (entitySync) {
                DbEntitySync.ATCUD -> DbAdapterATCUD.atcudsToSyncCount
                DbEntitySync.Products -> DbAdapterProdutos.productsToSyncCount
                DbEntitySync.Clients -> DbAdapterClientes.clientesToSyncCount
                DbEntitySync.StoreData -> DbAdapterStore.storeSettingsToSyncCount
                DbEntitySync.PrintConfigs -> DbAdapterPrinterConfig.printerConfigsToSyncCount
                DbEntitySync.TaxasIva -> DbAdapterTaxasIva.taxasIvaToSyncCount
                DbEntitySync.ProfileConfigs -> DbAdapterPrefProfiles.prefProfilesToSyncCount
                DbEntitySync.Ofertas -> DbAdapterOfertas.ofertasToSyncCount
                DbEntitySync.Unidades -> DbAdapterUnidades.unitsToSyncCount
                DbEntitySync.Families -> DbAdapterFamilias.familiesToSyncCount
                DbEntitySync.Empregado -> DbAdapterEmpregado.operatorsToSyncCount
                DbEntitySync.Documents -> DbAdapterDocumentos.documentsToSyncCount
                // DbAdapterEmpregado supplies two counts, this one and the Empregado count above.
                DbEntitySync.ControlosDePonto -> DbAdapterEmpregado.countControlosPonto
                DbEntitySync.ExemptionReasons -> DbAdapterExemptionReasons.exemptionsToSyncCount
                // This is the only count that takes an argument, the current time, so its result
                // can change between calls even when no data changes.
                DbEntitySync.ATDocuments -> DbAdapterDocumentos.getDocumentsToSyncATCount(LocalDateTime.now())
                DbEntitySync.ATConfig -> DbAdapterATConfig.ATConfigToSyncCount
                DbEntitySync.MotivosMovCaixa -> DbAdapterMotivosMovCaixa.motivosMovCaixaToSyncCount
                DbEntitySync.Caixa -> DbAdapterCaixa.infosCaixaToSyncCount
                DbEntitySync.CentrosProducao -> DbAdapterProductionCenters.productionCentersToSyncCount
            }
        }.filter { it.value > 0 } // Filter out entities with no pending items
    }
}
