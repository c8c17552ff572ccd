/*
 * Lists the entity kinds that take part in sync. Each is paired with a string resource whose text
 * names it for display.
 */
package pt.dorririx.zsposmobile.db

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class DbEntitySync ( @StringRes val nameRes: Int ) {
    ATCUD(R.string.atcuds_synced),
    ATConfig(R.string.at_configs_synced),
    ATDocuments(R.string.at_documents_sync),
    Caixa(R.string.sale_info_sync),
    Clients(R.string.clients_sync),
    ControlosDePonto(R.string.controlo_ponto),
    CentrosProducao(R.string.centros_producao),
    Documents(R.string.documents_sync),
    Empregado(R.string.operators_sync),
    ExemptionReasons(R.string.exemption_reasons_sync),
    Families(R.string.familias_sync),
    MotivosMovCaixa(R.string.motivo_mov_caixa_synced),
    Ofertas(R.string.ofertas_synced),
    PrintConfigs(R.string.print_configs_synced),
    Products(R.string.products_sync),
    TaxasIva(R.string.taxas_iva_sync),
    Unidades(R.string.unidades_sync),
    StoreData(R.string.store_data_sync),
    ProfileConfigs(R.string.perfis_de_conf)
}
