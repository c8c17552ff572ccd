package pt.dorririx.zsposmobile.models

/**
 * code is the store setting number and must stay unique, since associateBy keeps only the last
 * entry for a duplicate code.
 */
enum class StoreConfiguration(val code : Int ) {
    CABECALHO(78) , // Sgegue os sequintes valores  0- Alinhado centro ,  1 - Alinhado Direita ,  2 - Duas linhas centradas ,  3 - Duas linhas alinhada á direita
    CABECALHO_SEPARADO(577) , // (0 - Desligado , 1 - Ligado )
    CODIGO_ISENCAO(506) , // Texto interno com o valor ISENTO M24
    COMUNICA_DOCS_AT(547) ,  // ( DESLIGADO - 0 , VERIFICAÇAO DE DOCUMENTOS- 1 , LIGADO ATAVÉS DE API-2)
    CONFIG_DATA_INICIO_COMM_DOCS_AT(579) , // Data de leitura da configuração 548.
    EXPORT_SAFT(541) ,
    HORA_MUDANCA(181) , // interno Hora aplicação da mudança
    ISENCAO_IVA(505) , // Iva para Isenção de IVA M25 (0 ,1 ,2)
    PESQUISAR_NIF(502) , //Pesquisar NIF em campo de clientes  (0-Desligado , 1 - Ligado )
    PRECO_PRODUTOS(540) , // ( 0- Preços Com IVA ,  1 - Preços Sem Iva ) valor de (Produto opcao)
    RODAPE(346),
    RODAPE_COMBUSTIVEIS(617) , //Rodapé para reçibo em combustiveis
    RODAPE_SEPARADO(578) , // Valor booleano ( 0- Padrão - Ambos os Rodapés , 1 - Indica um Rodapé separado de Produtos)
    SEQUENCIA_FAMILIA_SUBFAMILIA(353), // Mostra 0- Só descrição de categoria  ,  1- Categoria e Subcategoria
    TITULO(422), // Mostra o titulo extendido do cabeçlho
    RECIBOS_MULTILOJA(631) // Se não existir ou tiver valor 0 não funciona recibos multiloja , se for 1 funciona;
    ;
    /**
     * codeMap is built once; fromCode returns null for a code with no entry.
     */
    companion object  {
        // Mapping from code to StoreConfiguration
        val codeMap = StoreConfiguration.values().associateBy(StoreConfiguration::code)

        // Method to get the StoreConfiguration from its code
        fun fromCode(code: Int): StoreConfiguration? = codeMap[code]

        /**
         * Same value as configuration.code.
         */
        fun toCode(configuration: StoreConfiguration): Int = configuration.code

        /*
         * Se o valor da storesetting for 0 , os preços Com Iva estão ativos
         * se for 1 são preços Sem Iva .
         * Faz o matching com os valores de Produto_opcoes para a entrada 540
         */
        const val PRECOS_COM_IVA_ACTIVE = "0"
        /**
         * Callers compare only with PRECOS_COM_IVA_ACTIVE, so any value other than "0" is treated
         * as prices without VAT.
         */
        const val PRECOS_COM_IVA_NOT_ACTIVE = "1"

    }
}
