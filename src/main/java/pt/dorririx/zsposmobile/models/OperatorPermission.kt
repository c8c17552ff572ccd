/*
 * Lists the actions an operator can be allowed to perform. Each action is paired with a fixed
 * numeric code and the string resource for its name. The enum has no lookup of its own, so any
 * mapping from a stored code back to a permission must compare code rather than the ordinal.
 */
package pt.dorririx.zsposmobile.models

import pt.dorririx.zsposmobile.R

/**
 * Codes are sparse, because numbering skips values such as 5, 8, 11 to 14 and 17. An entry's
 * ordinal therefore differs from its code: for example, EMISSAO_FATURAS has ordinal 5 but code 6.
 */
enum class OperatorPermission(val code: Int, val nameRes: Int) {
    /**
     * Entries are listed in strictly ascending code order and no code repeats, so sorting by code
     * matches declaration order. Keeping that order when inserting an entry preserves this.
     */
    ABRIR_GAVETA(0, R.string.permission_abrir_gaveta),
    MODIFICAR_PRECO_PRODUTOS(1, R.string.permission_modificar_preco_produtos),
    FAZER_DESCONTOS(2, R.string.permission_fazer_descontos),
    APAGAR_PRODUTOS(3, R.string.permission_apagar_produtos),
    OFERECER_PRODUTOS(4, R.string.permission_oferecer_produtos),
    EMISSAO_FATURAS(6, R.string.permission_emissao_faturas),
    PAGAMENTO_FATURAS(7, R.string.permission_pagamento_faturas),
    ACESSO_PAINEL_BORDO(9, R.string.permission_acesso_painel_bordo),
    REIMPRIMIR_DOCUMENTOS(10, R.string.permission_reimprimir_documentos),
    IMPRESSAO_CONTA(15, R.string.permission_impressao_conta),
    EMISSAO_NOTAS_CREDITO(16, R.string.permission_emissao_notas_credito),
    ANULAR_DOCUMENTOS(18, R.string.permission_anular_documentos),
    APAGAR_PRODUTOS_DEPOIS_CONTA(19, R.string.permission_apagar_produtos_depois_conta),
    MODIFICAR_STOCK_FO(22, R.string.permission_modificar_stock_fo),
    OFERTA_COMPLETA_CONSUMO(23, R.string.permission_oferta_completa_consumo),
    FAZER_COMENTARIOS(26, R.string.permission_fazer_comentarios),
    ACEITAR_ENCOMENDAS(29, R.string.permission_aceitar_encomendas),
    GERIR_PRODUTOS(31, R.string.permission_gerir_produtos),
    GERIR_FAMILIAS(32, R.string.permission_gerir_familias),
    GERIR_SUBFAMILIAS(33, R.string.permission_gerir_subfamilias),
    ABRIR_DIA(34, R.string.permission_abrir_dia),
    FECHAR_DIA(35, R.string.permission_fechar_dia),
    MAIS_UM(38, R.string.permission_mais_um),
    ALTERAR_DATA_PAINEL_BORDO(40, R.string.permission_alterar_data_painel_bordo),
    IMPRIMIR_FECHO_CAIXA(42, R.string.permission_imprimir_fecho_caixa),
    FICHA_CLIENTES(54, R.string.permission_ficha_clientes),
    ANULAR_ENCOMENDAS(57, R.string.permission_anular_encomendas),
    IMPRIMIR_FECHO_SESSAO(60, R.string.permission_imprimir_fecho_sessao),
    IMPRESSAO_PAINEL_BORDO(64, R.string.permission_impressao_painel_bordo),
    LIMPAR_LINHAS(65, R.string.permission_limpar_linhas),
    CRIAR_CLIENTES(66, R.string.permission_criar_clientes),
    ALTERAR_CLIENTES(67, R.string.permission_alterar_clientes),
    OPCAO_DOCUMENTOS_PAINEL_BORDO(69, R.string.permission_opcao_documentos_painel_bordo),
    OPCAO_CONSULTA_PAINEL_BORDO(70, R.string.permission_opcao_consulta_painel_bordo),
    VENDER_SEM_STOCK(75, R.string.permission_vender_sem_stock),
    ALTERAR_TIPO_PAGAMENTO(111, R.string.permission_alterar_tipo_pagamento),
    ALTERAR_OPCOES_FO(113, R.string.permission_alterar_opcoes_fo),
    REABRIR_DIA(114, R.string.permission_reopen_day),
    RESUMO_DE_CAIXA(120, R.string.permission_resumo_de_caixa),
    ALTERAR_SDR(139, R.string.alterar_taxa_sdr),
    /**
     * The four Zicket permissions take the consecutive codes 140 to 143.
     */
    ALTERACAO_SALDO_ZICKET(140, R.string.permission_alteracao_saldo_zicket),
    ALTERACAO_DESCONTO_ZICKET(141, R.string.permission_alteracao_desconto_zicket),
    TRANSFERENCIA_SALDO_ZICKET(142, R.string.permission_transferencia_saldo_zicket),
    CONSULTA_SALDO_ZICKET(143, R.string.permission_consulta_saldo_zicket)
}
