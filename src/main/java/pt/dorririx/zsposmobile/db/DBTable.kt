/*
 * Gives Kotlin names to the SQL table names of the app database. Queries elsewhere, such as the
 * UPDATE and DELETE statements built in SyncUpdater and the dbTable set by the editor adapters,
 * reach their tables through these constants.
 */
package pt.dorririx.zsposmobile.db

class DBTable {
    /**
     * Each value is a const, so it is inlined wherever it is used. Changing a value changes which
     * table every such query targets; it does not rename the table itself.
     */
    companion object {
        const val STORE = "store"
        const val BACKUP_CONFIG = "backup_config"
        const val SAFE_PDF = "safe_pdf"
        const val SAFE_DATA = "safe_data"
        const val SESSAO = "sessao"
        const val UNIDADES = "unidades"
        /**
         * Several constant names differ from their values. This one resolves to motivos_movcaixa,
         * so search by the string value when tracing SQL.
         */
        const val MOTIVOS_MOVIMENTO_CAIXA = "motivos_movcaixa"
        const val NUMCAIXA = "numcaixa"
        const val LICENCA = "licenca"
        const val STORE_CONFIG = "store_config"
        const val STORE_FLAGS = "store_flags"
        const val PREFERENCES = "preferences"
        const val SAIDAS_CAIXA = "saidascaixa"
        const val EXEMPTION_REASONS = "exemption_reasons"
        /**
         * BACKUPLOG resolves to dblog, not to a name containing backup.
         */
        const val BACKUPLOG = "dblog"
        const val DOC_PRINT_CONFIG = "doc_print_config"
        const val IMPRESSORAS = "impressoras"
        const val PRODUTOS = "produtos"
        const val PRODUTO_OPCOES = "produto_opcoes"
        const val TAXASIVA = "taxasiva"
        const val FAMILIAS = "familias"
        const val SUBFAMILIAS = "subfamilias"
        const val PRODUNIDADES = "produnidades"
        const val CAIXA = "caixa"
        const val DOCUMENTOS = "documentos"
        const val DOCUMENTOS_VENDAS = "documentos_vendas"
        /**
         * The value is the singular documentos_pagamento, although the constant name is plural.
         */
        const val DOCUMENTOS_PAGAMENTOS = "documentos_pagamento"
        const val MOVIMENTOS_PROPRIEDADES = "movimentos_propriedades"
        const val NUMDOCSERIES = "numdocseries"
        const val SELECTED_GUIAS = "selectedguias"
        const val CLIENTES = "clientes"
        const val CLIENTES_MORADAS = "clientes_moradas"
        const val CLIENTES_LOGS = "clientes_logs"
        const val EMPREGADOS = "empregados"
        const val EMPREGADOS_PERMISSOES = "empregados_permissoes"
        const val PAGAMENTOS_CAIXA = "pagamentos_caixa"
        const val VENDAS_TEMP = "vendas_temp"
        const val TAXAS_COMBUSTIVEIS = "taxascombustiveis"
        const val CAIXADIA = "caixadia"
        const val PAGAMENTOS_DIA = "pagamentos_dia"
        const val FREEBEE_CONTROL = "freebee_control"
        const val COMPLEMENTARES = "complementares"
        const val COMPENSACOES = "compensacoes"
        const val CONSUMO = "consumo"
        const val CONSUMO_COMPLEMENTARES = "consumo_complementares"
        /**
         * REPRINT_LOG resolves to logimpressao, another constant whose name does not match its
         * table.
         */
        const val REPRINT_LOG = "logimpressao"
        /**
         * SyncUpdater deletes rows from this table by their entidade column when it marks tables
         * for sync.
         */
        const val ENTIDADES = "entidades"
        const val PROPRIEDADES = "propriedades"
        const val ENTIDADES_APAGAR = "entidades_apagar"
        const val CONSUMO_PROPRIEDADES = "consumo_propriedades"
        const val JMJ = "jmj"
        const val LAST_LOGIN = "lastlogin"
        const val NUM_PEDIDO = "num_pedido"
        const val ATCUD = "atcud"
        const val AT_CONFIG = "atconfig"
        const val TICKET_BAI_TABLE = "ticket_bai"
        const val INGREDIENTS = "ingredients"
        const val PRODUTOS_PROPRIEDADES = "produtos_propriedades"
        const val PRODUTOS_TAXAS = "produtos_taxas"
        const val PRODUTOS_CARACTERISTICAS = "produtos_caracteristicas"
        /**
         * The value is shortened to produtos_caracteristicas_val, unlike the full constant name.
         */
        const val PRODUTOS_CARACTERISTICAS_VALOR = "produtos_caracteristicas_val"
        /**
         * PRODUCTION_CENTERS resolves to centros_prod.
         */
        const val PRODUCTION_CENTERS = "centros_prod"
        const val CONTROLO_PONTO = "controlo_ponto"
        const val TIPOS_PAGAMENTO_FAST_MODE = "tipos_pag_fast"
        const val FEAP_DOC_STATUS = "feap_doc_status"
        const val TASK_PRODUCTS = "task_products"
        const val PAYMENT_TYPES = "payment_types"
        const val PAYMENT_OPTIONS = "payment_options"
        const val SCHEDULED_TASKS = "scheduled_tasks"
        const val STOCKS = "stocks"
        const val SUBCONTAS = "subcontas"
        const val PRINT_PROFILES = "print_profiles"
        const val OFERTAS = "ofertas"
    }
}
