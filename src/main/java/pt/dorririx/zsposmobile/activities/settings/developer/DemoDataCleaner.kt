/*
 * Clears the demo data by calling each table adapter's delete or clear method in a fixed order.
 * Every outcome becomes a Result instead of a thrown exception. The first call that throws skips
 * every call after it. Nothing here undoes the tables that were already cleared, so a failure can
 * leave the database partly emptied.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterCompensacoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentosPagamento
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterMotivosMovCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas

object DemoDataCleaner {
    /**
     * Only Exception is caught and wrapped as a failure, so a Throwable that is not an Exception
     * still reaches the caller.
     */
    fun clean(): Result<Unit> = try {
        DbAdapterVendas.deleteVendas()
        DbAdapterVendas.deleteVendasTemp()
        DbAdapterCaixa.deleteCaixa()
        DbAdapterSessao.deleteSession()
        DbAdapterNumDocSerie.deleteNumDocSeries()
        DbAdapterDocumentos.deleteDocuments()
        DbAdapterOfertas.deleteOfertas()
        DbAdapterEmpregado.deleteControlosPonto()
        DbAdapterCompensacoes.deleteCompensacoes()
        DbAdapterMotivosMovCaixa.deleteMotivosMovCaixa()
        DbAdapterMovimentoPropriedade.deleteMovimentoPropriedades()
        DbAdapterConsumo.clearConsumo()
        DbAdapterDocumentosPagamento.deleteDocumentosPagamento()
        DbAdapterStocks.deleteAllStocks()
        DbAdapterATCUD.deleteATCUDs()

        // Success is returned only after all fifteen adapter calls have finished without throwing.
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
