/*
 * Holds string constants in a companion object, so callers read them as DBKey.NAME without
 * creating an instance. Each const val is a compile-time constant, so Kotlin copies its text into
 * every place that uses it; a changed value takes effect only where that code is recompiled.
 * Nothing checks that values are unique, and several names share one string. Comparisons on these
 * strings are case-sensitive, so mixed-case values such as "lastSync" or "CashVATScheme" must be
 * matched exactly as written. All ENTITY_ values are lower case.
 */
package pt.dorririx.zsposmobile.db

/**
 * The class body holds only the companion object, so an instance of DBKey carries nothing useful;
 * callers go through the companion.
 */
class DBKey {
    /**
     * Because these are const val in a companion object, Java code sees them as static fields on
     * DBKey itself.
     */
    companion object {

        const val CONFIG = "config"

        const val ID_CONFIG = "idconfig"

        const val BEARER_TOKEN = "bearer_token"

        /**
         * The value is camel case while SYNC_AT below uses an underscore; a key spelled in the
         * other style would not match.
         */
        const val LAST_SYNC = "lastSync"

        /**
         * "sync" is a prefix of SYNC_AT's "sync_at", so prefix matching would confuse the two;
         * exact equality does not.
         */
        const val SYNC = "sync"

        const val SYNC_AT = "sync_at"


        const val PRINTER_NAME = "printer"

        const val PRINTER_CODE = "printer_code"

        const val PRINTER_FORMAT = "format"

        const val SIGNATURE = "signature"

        /**
         * Several ENTITY_ names and their values are in different languages, so search for the
         * value as well as the name when tracing a key.
         */
        const val ENTITY_PROPRIEDADES = "property"

        const val ENTITY_MOVIMENTOS_PROPRIEDADES = "propertymovement"

        const val ENTITY_PRODUCTION_CENTERS = "productcenter"

        const val ENTITY_FAMILY = "family"
        const val ENTITY_TAX = "tax"

        /**
         * ENTITY_UNIT and UNIT_NAME below both hold "unit", so a lookup gives the same result with
         * either and the two cannot be told apart at runtime.
         */
        const val ENTITY_UNIT = "unit"
        const val UNIT_NAME = "unit"
        const val ENTITY_CLIENT = "client"

        const val ENTITY_PRODUCT = "product"

        const val ENTITY_PREF_PROFILES = "profileconfig"

        const val ENTITY_PAYMENT_TYPE = "paymenttype"

        const val ENTITY_OPERATOR = "operator"

        const val ENTITY_EXEMPTIONREASON = "exemptionreason"

        const val ENTITY_SYNCLOG = "synclog"
        const val ENTITY_NUMDOCSERIES = "numdocseries"
        const val ENTITY_TASKS = "tasks"

        /**
         * Some ENTITY_ values, such as this one and ENTITY_MOTIVOS_MOV_CAIXA, contain underscores
         * while most are single joined words.
         */
        const val ENTITY_DOC_PRINT_CONFIG = "print_config"

        const val ENTITY_MOTIVOS_MOV_CAIXA = "motivos_movcaixa"

        const val ENTITY_TAXAS_COMBUSTIVEIS = "fuelrate"

        /**
         * Holds the same "atcud" string as ATCUD further down, so both names refer to the same
         * key.
         */
        const val ENTITY_ATCUD = "atcud"

        const val ENTITY_AT_CONFIG = "atconfiguration"

        const val ENTITY_DOCUMENT = "document"
        /**
         * The name and the value differ in meaning here; code refers to ENTITY_OFERTA while the
         * stored string is "cancellation".
         */
        const val ENTITY_OFERTA = "cancellation"
        /**
         * Differs from SAIDAS_CAIXA ("saidascx") in the cash movements group, so the two names are
         * not interchangeable despite their similarity.
         */
        const val ENTITY_SAIDAS_CAIXA = "saidas_caixa"


        const val ID = "id"

        const val USER = "user"
        /**
         * EMPNAME ("nome_empregado") and NOME_EMP ("empnome") have near-identical names but
         * different values, so swapping them changes which key is read.
         */
        const val EMPNAME = "nome_empregado"
        const val NOME_EMP = "empnome"

        const val FO = "frontoffice"

        const val CC = "cc"

        const val NUM = "num"

        const val REGIME_IVA = "regime_iva"

        const val DELETED = "deleted"

        const val MODODESCONTO = "mododesconto"

        const val IMAGE_URL = "image_url"

        const val NC = "nc"

        const val ACTIVA = "activa"

        const val IDCX = "idcx"
        const val EMP = "emp"
        const val EMPID = "empid"

        const val FACTOR = "factor"

        const val CAIXA = "caixa"
        const val SENTIDOCHAR = "sentidochar"

        const val SOFTWARE = "software"

        const val COUNTRYCODE = "countrycode"

        const val PAIS = "pais"
        const val MOTIVO = "motivo"
        const val OBS = "obs"

        const val QRCODE = "qrcode"

        const val TAXA = "taxa"

        const val ATCUD = "atcud"

        const val SERIE = "serie"
        const val PRODUTOS = "produtos"



        const val OPCAO_PAGAMENTO = "opcaopagamento"

        const val PAGAMENTO = "pagamento"

        const val PAGO = "pago"

        const val SIGNED_URI = "signed_uri"

        const val TIPO_DADOS = "tipo_dados"

        const val LOJA = "loja"

        const val DOC = "doc"

        const val IVACAIXA = "ivacaixa"

        const val POSTO = "posto"

        const val CONTRIBUINTE = "contribuinte"

        const val NOME = "nome"

        const val MORADA = "morada"

        const val LOCALIDADE = "localidade"

        /**
         * CODPOSTAL, CODPOSTAL1, CODPOSTAL_3, CODPOSTAL_4 and COD_POSTAL all hold different
         * strings, so each names a separate key.
         */
        const val CODPOSTAL = "codpostal"

        const val CODPOSTAL1 = "codpostal1"

        const val CODPOSTAL_3 = "codpostal3"

        const val CODPOSTAL_4 = "codpostal4"

        const val ZT = "zt"

        const val ZICKET = "zicket"

        const val DATAHORA = "datahora"

        const val CSV = "csv"

        const val DATA = "data"

        const val DIASEMANA = "diasemana"

        const val NIF = "nif"

        const val NIPC = "nipc"


        const val PRODUTO = "produto"

        const val QTD = "qtd"

        const val CODIGO = "codigo"

        const val SERIAL = "serial"

        const val DESCANULADO = "descanulado"

        const val EMPANULADO = "empanulado"

        const val UTILIZADOR = "utilizador"

        const val LASTUPDATE = "lastupdate"

        /**
         * ACTIVO further down also holds "ativo", so ATIVO and ACTIVO are the same key, while
         * ACTIVA ("activa") is a different one.
         */
        const val ATIVO = "ativo"

        const val CENTRO_PROD = "centro_prod"

        const val ORIGEM = "origem"

        const val LIMITECREDITO = "limitecredito"

        /**
         * The explicit String type here matches what Kotlin would infer anyway; it changes nothing
         * about the constant.
         */
        const val RETENCAO: String = "retencao"

        const val PERCENTAGEMRETENCAO: String = "percentagemretencao"

        const val CAMPOS = "campos"

        const val PRECO = "preco"

        const val TIPO = "tipo"

        const val PASSWORD = "password"

        const val PERMISSAO = "permissao"

        const val MOVIMENTO = "movimento"

        const val VALOR = "valor"

        const val DATA_PAGAMENTO = "datapagamento"

        const val DATAPAG = "datapag"

        const val DIAS_PAGAMENTO = "diaspagamento"

        const val DESCARGA = "descarga"

        const val DATACARGA = "datacarga"

        const val HORACARGA = "horacarga"

        const val HORADESCARGA = "horadescarga"

        const val CARGA = "carga"

        const val DATADESCARGA = "datadescarga"

        const val CARGA_CODIGO_POSTAL = "carga_codigo_postal"

        const val DESCARGA_CODIGO_POSTAL = "descarga_codigo_postal"

        const val COMMUNICATED = "communicated"

        const val FINALIZED = "finalized"

        const val IMPRESSAO = "impressao"

        const val STATUS = "status"

        const val COMM_STATUS = "comm_status"

        const val DATA_ALTERACAO = "data_alteracao"
        const val DATACRIACAO = "datacriacao"
        const val DD = "data_delete"

        const val DI = "data_insert"

        const val UID = "uid"

        const val FT = "ft"

        const val SENTIDO = "sentido"

        const val ANULADO = "anulado"

        const val CANCELED = "canceled"

        const val COMPDOC = "compdoc"

        const val CARTAO = "cartao"

        const val MBWAY = "mbway"

        const val DATAHORA_PEDIDO = "datahora_pedido"

        const val DATE_RECEIPT = "date_receipt"

        const val ERRORS = "errors"

        const val AUTH_HASH = "auth_hash"

        /**
         * The name says REAPPLY but the value is "apply"; matching must use the value.
         */
        const val REAPPLY = "apply"

        /**
         * The value ends in "syncd" rather than "synced", and lookups must use that exact
         * spelling.
         */
        const val SAPHETY_SYNCED = "saphety_syncd"

        const val FOTO = "foto"

        /**
         * CODIGO_BARRAS further down ("codigo_barras") is a separate key from this one
         * ("codbarras").
         */
        const val CODBARRAS = "codbarras"

        const val SUBCONTA = "subconta"

        const val FAX = "fax"

        const val TELEFONE = "telefone"

        const val TELEMOVEL = "telemovel"

        const val EMAIL = "email"

        const val WEB = "web"

        const val FS = "fs"

        const val RC = "rc"

        const val XML = "xml"

        const val VD = "vd"

        const val ETK = "etk"

        const val ISENCAO = "isencao"

        const val JSON = "json"

        const val TK = "tk"

        const val NUMERO = "numero"

        const val NOMECONTACTO = "nomecontacto"

        const val MESA = "mesa"

        const val LISTSEPARADO = "listseparado"

        const val COZINHA = "cozinha"

        const val HASH = "hash"

        const val ESQUECIDO = "esquecido"

        const val OPEN = "open"

        const val ABERTO = "aberto"

        const val CLOSECX = "closecx"

        const val OPENCX = "opencx"

        const val DATACLOSE = "dataclose"

        const val DATAOPEN = "dataopen"

        const val BALANCA = "balanca"

        const val COPIAS = "copias"

        const val HASHCONTROL = "hashcontrol"

        /**
         * CREDTYPE, CREDNUM and CREDSERIE use camel-case values, unlike most keys in this object.
         */
        const val CREDTYPE = "credType"

        const val CREDNUM = "credNum"

        const val CREDSERIE = "credSerie"

        /**
         * "CashVATScheme" capitalizes VAT fully while the BEGIN and END values use "Vat", so the
         * three do not share a common case-sensitive prefix.
         */
        const val CASHVATSCHEME = "CashVATScheme"

        const val CASHVATSCHEME_BEGIN = "CashVatSchemeBegin"

        const val CASHVATSCHEME_END = "CashVatSchemeEnd"

        const val OBSERVACOES = "observacoes"

        const val REFERENCIA = "referencia"

        const val NOME_CONTACTO = "nome_contacto"

        const val MOTIVODESC = "motivodesc"

        const val CONTADO = "contado"

        const val CODIGO_MOTIVO = "codigo_motivo"

        /**
         * Mixed-case values such as these two must be written with the same capitals wherever they
         * are compared.
         */
        const val ATDOCCODEID = "ATDocCodeID"

        const val ATDOCCODESOURCE = "ATDocCodeSource"

        const val FUNDO = "fundo"

        const val SALDOFINAL = "saldofinal"

        const val CODIGO_ISENCAO = "codigo_isencao"

        const val MOTIVO_ISENCAO = "motivo_isencao"

        const val IVA = "iva"

        /**
         * The constant's name and its value are spelled differently: code refers to INCIENCIA
         * while the stored string is "incidencia".
         */
        const val INCIENCIA = "incidencia"

        const val TOTAL = "total"

        const val LIQUIDO = "liquido"

        const val DESCARGA_LOCALIDADE = "descarga_localidade"

        const val DATAENTREGA = "dataentrega"

        const val CARGA_LOCALIDADE = "carga_localidade"

        const val LJDESTINO = "ljdestino"

        const val ARMDESTINO = "armdestino"

        const val ARMORIGEM = "armorigem"


        // ************* Produtos *************

        const val DESCONTO = "desconto"

        const val DESCONTO2 = "desconto2"

        const val IS_PERCENTAGE = "is_percentage"

        const val CODPROM = "codprom"

        const val PRECOCOMPRA = "precocompra"

        const val PRECOVENDA = "precovenda"

        const val COMPRA = "compra"

        const val VENDA = "venda"

        const val IVA2 = "iva2"

        const val STOCK = "stock"

        const val UNCOMPRA = "uncompra"

        const val UNIDADE = "unidade"

        const val DESIGNACAO = "designacao"

        const val FAMILIA = "familia"

        const val SUBFAM = "subfam"

        /**
         * Every PVPnSIVA value here, from 1 to 10, is the lower-case form of its constant's name,
         * as are PVP2 to PVP10.
         */
        const val PVP1SIVA = "pvp1siva"

        const val PVP2 = "pvp2"

        const val PVP2SIVA = "pvp2siva"

        const val PVP3 = "pvp3"

        const val PVP3SIVA = "pvp3siva"

        const val PVP4 = "pvp4"

        const val PVP4SIVA = "pvp4siva"

        const val PVP5 = "pvp5"

        const val PVP5SIVA = "pvp5siva"

        const val PVP6 = "pvp6"

        const val PVP6SIVA = "pvp6siva"

        const val PVP7 = "pvp7"

        const val PVP7SIVA = "pvp7siva"

        const val PVP8 = "pvp8"

        const val PVP8SIVA = "pvp8siva"

        const val PVP9 = "pvp9"

        const val PVP9SIVA = "pvp9siva"

        const val PVP10 = "pvp10"

        const val PVP10SIVA = "pvp10siva"

        const val BLOQUEADO = "bloqueado"

        // ************************************


        // Movimentos caixa

        const val ENTRADAS_CAIXA = "entradascx"

        /**
         * Not the same key as ENTITY_SAIDAS_CAIXA ("saidas_caixa"); the two strings differ.
         */
        const val SAIDAS_CAIXA = "saidascx"

        const val SALDOINICIAL = "saldoinicial"

        const val DEVE = "deve"

        /**
         * POS, POSICAOFRONT and POSPRINT hold three distinct strings that all begin with
         * "posicao".
         */
        const val POS = "posicao"

        // ******************************


        // Stock

        const val RETALHO = "retalho"

        /**
         * STOCKMAX and STOCKMIN store shortened values ("stkmax", "stkmin") rather than their full
         * names.
         */
        const val STOCKMAX = "stkmax"

        const val STOCKMIN = "stkmin"

        const val STOCKS = "stocks"

        const val PRODSTOCK = "prodstock"

        const val QTDSTOCK = "qtdstock"

        const val DESPERDICIO = "desperdicio"

        const val UNINVENTARIO = "uninventario"

        const val LEVANTAMENTO = "levantamento"

        /**
         * The value "daysWithoutSync" reads differently from the name DAYS_SYNC, so search by
         * value when tracing this key.
         */
        const val DAYS_SYNC = "daysWithoutSync"

        // ******************************


        const val ID_PRODUTO = "id_produto"

        const val ID_CONSUMO = "id_consumo"

        const val QUANTIDADE = "quantidade"

        const val VALOR_SDR = "valor_sdr"

        // ******************************

        const val MEOWALLET = "meowallet"

        /**
         * DOCNUM, DOCSERIE and DOCTYPE use camel-case values and differ from DOC ("doc"), NUM
         * ("num") and SERIE ("serie").
         */
        const val DOCNUM = "docNum"

        const val DOCSERIE = "docSerie"

        const val ANO = "ano"

        /**
         * Same value as ATIVO above, so both names read and write one key.
         */
        const val ACTIVO = "ativo"

        const val ARMAZEM = "armazem"

        const val COMPOSTO = "composto"

        const val PRODORIGEM = "prodorigem"

        const val DOCTYPE = "docType"

        const val MIN_COMPLEMENTOS = "min_complementos"

        const val MAX_COMPLEMENTOS = "max_complementos"

        const val NORMA = "norma"

        const val ISENTO = "isento"

        const val COD_PRODUTO = "cod_produto"

        const val VALORES_MULTIPLOS = "valores_multiplos"

        const val VALOR_PROPRIEDADE = "valor_propriedade"

        const val TIPO_QTD = "tipo_qtd"

        const val REF_PAG = "ref_pag"

        const val PAG_PRINT = "pag_print"

        const val POSICAOFRONT = "posicaofront"

        const val VALORUN = "valorun"

        const val CHQ = "chq"

        const val DEB = "deb"

        const val CRD = "crd"

        const val SERIE_MANUAL = "serie_manual"

        const val IMPRIME_OBS = "imprimeobs"

        const val DESCRICAO_CARACTERISTICA = "descricao_caracteristica"

        const val DESCRICAO = "descricao"

        const val DESCRICAOCURTA = "descricaocurta"

        const val TIPO_SAFT = "tiposaft"

        /**
         * Camel-case value; "isStockAtive" in ISTOCKATIVE below is spelled exactly as it must be
         * matched.
         */
        const val ISEXPIRED = "isExpired"

        const val ISTOCKATIVE = "isStockAtive"

        const val EMPREGADO = "empregado"

        const val LASTHASH = "lasthash"

        const val LETRA = "letra"

        const val COD_POSTAL = "cod_postal"

        const val VARIACAO_PVENDA = "variacao_preco_venda"

        const val PESO = "peso"

        const val TARA = "tara"

        const val VIATURA = "viatura"

        const val UID_CARACTERISTICA = "uid_caracteristica"

        const val UID_PROPRIEDADE = "uid_propriedade"

        const val DESCRIPTION = "description"

        const val CODIGO_BARRAS = "codigo_barras"

        const val MAX_QTD = "max_qtd"

        const val FIXED_QTD = "fixed_qtd"

        const val HIDEQTD = "hideqtd"

        const val CODIGO_CARACTERISTICA = "codigo_caracteristica"

        /**
         * Differs from ENTITY_CLIENT ("client"), so the two names point at different keys.
         */
        const val CLIENTE = "cliente"

        const val COD_PROPRIEDADE = "cod_propriedade"

        const val ENTIDADE = "entidade"

        const val PRECO_PRODORIGEM = "preco_prodorigem"

        const val LOTE = "lote"

        const val DATA_VAL = "dataval"

        const val ESTADO = "estado"

        const val NUMERO_MANUAL = "numero_manual"

        const val NUMERO_PORTA = "numero_porta"

        const val IVA_COMPRA = "ivacompra"

        const val IVA_REVENDA = "ivarevenda"

        const val SELECTED = "selected"

        const val NOTIFY = "notify"

        const val WAS_NOTIFIED = "was_notified"

        const val PUNIT = "punit"

        const val VENDERSEMSTOCK = "vendersemstock"

        const val RELACAO = "relacao"

        const val RESPOSTA = "resposta"

        const val RFID = "rfid"

        /**
         * The value is shortened to "rfid_ctrl" while the name says RFID_CONTROL.
         */
        const val RFID_CONTROL = "rfid_ctrl"

        // Fiscal Year

        const val DATA_INICIO = "data_inicio"

        const val ORDENACAO = "ordenacao"

        /**
         * The name GROUP and the value "agrupar" differ in language; lookups use "agrupar".
         */
        const val GROUP = "agrupar"

        /**
         * These four camel-case values are distinct from IVACAIXA, RETENCAO and
         * PERCENTAGEMRETENCAO above, so each is a separate key.
         */
        const val CLIENTE_IVA_CAIXA = "clienteIvaCaixa"
        const val CLIENTE_RETENCAO = "clienteRetencao"
        const val CLIENTE_PASSIVO = "clientePassivo"
        const val CLIENTE_PERCENTAGEM_RETENCAO = "clientePercentagemRetencao"

        const val SUJEITOPASSIVO = "sujeitopassivo"

        // Conformidade

        const val MASTER_NAME = "master_name"

        const val TBAI_ID = "tbai_id"

        const val CREATE_NEW_TAX = "create_new_tax"

        const val UPDATE_PRICES = "update_prices"
        const val ROUND_PRICES = "round_prices"
        const val ROUND_PLACES = "round_places"

        const val TIPOLIC = "tipo_lic"

        /**
         * These three values begin with "enable" and use camel case, unlike the snake-case keys
         * around them.
         */
        const val SMARTPOS = "enableSmartPos"
        const val MYPOS = "enableMyPOS"
        const val MPESA = "enableMpesa"
        const val POSPRINT = "posicaoprint"
        /**
         * "unsigned_uri" contains SIGNED_URI's value "signed_uri" as a substring, so contains or
         * endsWith checks would confuse the two; exact equality keeps them apart.
         */
        const val NOT_SIGNED_URI = "unsigned_uri"

        /**
         * ID_PROPRIEDADE ("idpropriedade") and UID_PROPRIEDADE ("uid_propriedade") are separate
         * keys.
         */
        const val ID_PROPRIEDADE = "idpropriedade"

        const val PROFILE_NAME = "profile_name"
        const val PROFILE_ID = "profile_id"

        // Table Constants
        const val IDPRODUTO = "idproduto"
        const val LJORIGEM = "ljorigem"
        const val ORDEM = "ordem"
        const val ORDEMLOCAL = "ordemlocal"
        const val ORDEMTOP = "ordemtop"
        const val TOPO = "topo"

        // Send Tasks
        const val WORK_ID = "work_id"

        /**
         * The value "data_agendado" shares nothing with the name SCHEDULE_DATE_TIME, so search by
         * value when tracing it.
         */
        const val SCHEDULE_DATE_TIME = "data_agendado"

        const val POSTO_UNICO = "posto_unico"

        const val SERVICE = "service"

        const val GESTAOCAIXA = "gestaocaixa"


        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val GEOLOCATION = "enableGeoLocation"
        const val OBRIGATORIO = "obrigatorio"

        // Levantamentos
        const val DATA_REGISTO = "data_registo"
        /**
         * "opcao" is a prefix of OPCAO_PAGAMENTO's "opcaopagamento", so any prefix-based matching
         * would confuse the two keys.
         */
        const val OPCAO = "opcao"

    }
}
