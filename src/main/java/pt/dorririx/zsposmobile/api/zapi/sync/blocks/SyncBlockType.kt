/*
 * Lists every kind of sync block, each paired with the string resource that names it in the
 * interface. A block exposes one of these values through its type property, as StoreDataSyncBlock
 * does with StoreData and TasksSyncBlock with Tasks.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import pt.dorririx.zsposmobile.R

/**
 * uiName holds an Android string resource id from R.string rather than the text itself, so it must
 * be resolved through a Context, for example with getString, before it is shown.
 */
enum class SyncBlockType(val uiName: Int) {
    ATCUDS(R.string.atcuds_synced),
    ATConfig(R.string.at_configs_synced),
    Clients(R.string.clients_sync),
    ControloPonto(R.string.controlo_ponto),
    Documents(R.string.documents_sync),
    ExemptionReasons(R.string.exemption_reasons_sync),
    Familias(R.string.familias_sync),
    MotivosMovCaixa(R.string.motivo_mov_caixa_synced),
    MovimentosPropriedades(R.string.mov_prop_synced),
    Ofertas(R.string.ofertas_synced),
    Operators(R.string.operators_sync),
    PaymentTypes(R.string.paymentTypesSync),
    PrinterConfigs(R.string.print_configs_synced),
    Products(R.string.products_sync),
    ProdutosPropriedades(R.string.prod_propriedades_sync),
    SalesDay(R.string.fecho_dia_synced),
    SalesSession(R.string.fecho_sessao_synced),
    StocksProdutos(R.string.prod_stocks_synced),
    StoreData(R.string.store_data_sync),
    TaxasIva(R.string.taxas_iva_sync),
    Units(R.string.unidades_sync),
    Tasks(R.string.tarefas_agendadas),
    PrefProfiles(R.string.perfis_de_conf),
    ProductionCenters(R.string.centros_producao),
}
