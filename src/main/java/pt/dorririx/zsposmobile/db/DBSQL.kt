/*
 * Holds the app's database statements as string constants, so callers use them as DBSQL.NAME
 * without creating an instance. There are three groups: CREATE TABLE statements, CREATE INDEX
 * statements for documentos, documentos_vendas, produtos and stocks, and ALTER/UPDATE statements
 * that change an already existing database. The class has no state or methods. The callers decide
 * when each statement runs and in what order. Index statements need their table to exist first,
 * and each ALTER ... ADD COLUMN only succeeds on a table that lacks that column.
 */
package pt.dorririx.zsposmobile.db

class DBSQL {

    /**
     * Declaring each statement as const val in the companion object makes it a compile-time
     * constant. It is inlined where it is used and cannot change at run time.
     */
    companion object {

        /**
         * The table-level unique (doc, serie, ano) allows only one row per combination, so a
         * second insert of ('X', 'A', 1) fails unless the caller gives a conflict clause. SQLite
         * treats NULLs as distinct here, so rows with a null serie never collide. AUTOINCREMENT on
         * the integer primary key keeps SQLite from reusing ids after deletes.
         */
        const val CREATE_TBL_ATCUD =
            "create table atcud (id integer primary key autoincrement," +
                    " doc char(10), serie varchar(20), ano int, atcud varchar(255)," +
                    " sync int, lastupdate text, communicated int, canceled int, finalized int, ativo int," +
                    " comm_status text, data_inicio text, data_registo text," +
                    " unique (doc, serie, ano))"


        /**
         * No primary key or unique constraint is declared, so the schema lets two rows share the
         * same idcx. Any one-row-per-idcx rule has to be kept by the code that writes here.
         */
        const val CREATE_TBL_CAIXA = "create table caixa (idcx int, caixa int, data text, dataopen text, opencx text, " +
                "dataclose text, closecx text, saldoinicial real, saldofinal real, cc real, rc real," +
                "nc real, movimento real, num real, chq real, deb real, crd real, status int, sync int," +
                " fs real, contado int, empid int, etk real, ft real, tk real, vd real," +
                " meowallet real, mbway real, entradascx real, saidascx real, zt real, zicket real)"

        /**
         * Rows are keyed by the data text, so each distinct string gets one row. Two values that
         * look alike but are formatted differently count as separate keys. Many of the real
         * columns repeat the ones in caixa.
         */
        const val CREATE_CAIXADIA = "create table caixadia (data text primary key, dataopen text, aberto int, opencx text, " +
                "dataclose text, closecx, cc real, rc real, nc real, movimento real, num real, chq real, deb real, crd real, " +
                "caixa int, fs real, sync int, etk real, ft real, tk real, vd real, meowallet real, mbway real, entradascx real, " +
                "saidascx real, zt real, zicket real)"

        /**
         * The id is an AUTOINCREMENT rowid, so inserts that leave it out get a new increasing
         * number.
         */
        const val CREATE_TBL_MOTIVOS_MOV_CAIXA = "create table motivos_movcaixa (id integer primary key autoincrement, descricao text, " +
                "tipo int, sync int)"

        /**
         * In SQLite, "int primary key" is not a rowid alias, so empregado is never assigned
         * automatically. Inserting the same empregado twice fails on the primary key.
         */
        const val CREATE_SESSAO = "create table sessao (empregado int primary key, nif text, nome text, password text, loja int, auth_hash text, " +
                "nome_empregado text, posto int, posto_unico int, armazem int, serial text)"


        /**
         * zicket is created here with DEFAULT 0, so rows inserted without it read 0.
         * UPDATE_STORE_ADD_ZICKET adds the same column to store tables that were built without it.
         */
        const val CREATE_STORE =
            "create table store (codigo int primary key, descricao text, designacao text, contribuinte text, " +
                    "morada text, numero_porta text, cod_postal text, localidade text, posto_unico int, CashVATScheme int, " +
                    "CashVatSchemeBegin text, CashVatSchemeEnd text, daysWithoutSync int, enableGeoLocation int," +
                    " lastSync text, isStockAtive int, isExpired int, tipo_lic int, pais text," +
                    " enableMyPOS int, enableSmartPos int, enableMpesa int, regime_iva text, zicket INTEGER DEFAULT 0)"

        /**
         * Only valid on a store table that has no zicket column yet. On a table created by
         * CREATE_STORE, SQLite rejects it as a duplicate column. Existing rows read zicket as 0
         * after it runs.
         */
        const val UPDATE_STORE_ADD_ZICKET = "ALTER TABLE store ADD COLUMN zicket INTEGER DEFAULT 0"

        /**
         * No key is declared, so any number of rows may share the same data and tipo. Readers have
         * to combine them themselves.
         */
        const val CREATE_PAGAMENTOS_DIA =
            "create table pagamentos_dia (data text, tipo int, valor real)"

        /**
         * Same shape as pagamentos_dia plus idcx, and also without any key, so repeated (idcx,
         * tipo) rows are kept.
         */
        const val CREATE_PAGAMENTOS_CAIXA =
            "create table pagamentos_caixa (idcx int, data text, tipo int, valor real)"

        /**
         * codigo is AUTOINCREMENT, and subconta and agrupar default to 0 when an insert omits
         * them. The valor_sdr column is not in this statement; it exists only after
         * UPGRADE_CONSUMO_ADD_SDR has run.
         */
        const val CREATE_CONSUMO =
            "create table consumo (codigo integer primary key autoincrement, id_produto int, descricao text, preco real, " +
                    "qtd real, iva int, valor real, valorun real, empid int, datahora text, deleted int, selected int," +
                    " obs text, uid_propriedade int, uid_caracteristica int, unit text, tiposaft text, subconta int DEFAULT 0, " +
                    "agrupar int DEFAULT 0)"

        /**
         * No primary key is declared. Lookups by (doc, serie), (numero, doc, serie) or datahora
         * rely on the three documentos indexes defined further down.
         */
        const val CREATE_DOCUMENTOS = "create table documentos (loja int, numero int, doc text," +
                " data text, cliente int, nome text, liquido real, total real, anulado int, " +
                "emp int, pago int, datapag text, tipo int, pagamento int, datahora string, deve real, idcx int" +
                ", mesa int, contribuinte text, morada text, descricao text, sync int, levantamento text, " +
                "dataentrega text, telefone text, serie text, hash text, hashcontrol int, carga text, " +
                "datacarga text, horacarga text, descarga text, datadescarga text, horadescarga text," +
                " viatura text, peso text, ljorigem int, armorigem int, ljdestino int, armdestino int," +
                " empanulado int, descanulado text, data_alteracao text, descarga_localidade text," +
                " descarga_codigo_postal text, carga_localidade text, carga_codigo_postal text," +
                " ATDocCodeID text, ATDocCodeSource text, motivo_isencao text, isencao text," +
                " lastupdate text, compdoc int, CashVATScheme int, clientePassivo int, clienteIvaCaixa" +
                " int, clienteRetencao int, clientePercentagemRetencao real, latitude text, " +
                "longitude text, sync_at int, countrycode text, observacoes text, numero_manual int, serie_manual text," +
                " pag_print int, saphety_syncd int, ref_pag text, datapagamento text, diaspagamento int, valent real, valtroco real)"

        /**
         * nipc has no declared type, so SQLite gives it no type affinity and stores each value
         * exactly as bound.
         */
        const val CREATE_SAFE_DATA = "CREATE TABLE safe_data (lastupdate text, serial text, loja text, nipc, email text," +
                " software text, nif text, bearer_token text, hash text, status text)"


        /**
         * codigo is not declared as a key, so duplicate employee codes are not rejected by the
         * schema.
         */
        const val CREATE_EMPREGADOS =
            "create table empregados (codigo int, nome text, password text, bloqueado int, sync int, gestaocaixa int)"

        /**
         * Each row pairs one empid with one permissao. Nothing stops the same pair being inserted
         * twice.
         */
        const val CREATE_EMPREGADOS_PERMISSOES = "create table empregados_permissoes(empid int, permissao int)"

        /**
         * The table name is documentos_pagamento, which differs from the constant's plural name.
         * Queries must use the table name.
         */
        const val CREATE_DOCUMENTOS_PAGAMENTOS = "create table documentos_pagamento (loja int, numero int, doc text," +
                "tipo int, valor real, cartao int, serie text)"

        /**
         * Shares loja, numero, doc and serie with documentos, but no foreign key is declared, so
         * the schema does not keep lines and headers in step. The vendas_numdocserie index covers
         * (numero, doc, serie) here.
         */
        const val CREATE_DOCUMENTOS_VENDAS =
            "create table documentos_vendas (loja int, numero int, doc text," +
                    " id int, data text, codigo int, descricao text, iva real, qtd real, punit real, valor real," +
                    " liquido real, desconto real, desconto2 real, total real, posto int, empid int," +
                    " datahora text, armazem int, qtdstock real, prodstock int, contribuinte text, origem text," +
                    " codprom int, serie text, lote text, desperdicio real, ljorigem int, armorigem int," +
                    " ljdestino int, armdestino int, unidade int, motivo_isencao text, isencao text, hideqtd int," +
                    " obs text, uid_caracteristica int, uid_propriedade int, tipo int, prodorigem int)"

        /**
         * sync defaults to 0 when an insert does not set it.
         */
        const val CREATE_IMPRESSORAS =
            "CREATE TABLE impressoras (printer_code INTEGER, printer TEXT, centro_prod INTEGER, profile_id INTEGER, lastupdate TEXT, sync INTEGER DEFAULT 0)"
        /**
         * The table is named preferences, not prefs. sync, ativo and apply all default to 0.
         */
        const val CREATE_PREFS =
            "CREATE TABLE preferences (id TEXT, master_name TEXT, profile_name TEXT, lastupdate TEXT, sync INTEGER DEFAULT 0, ativo INTEGER DEFAULT 0, apply INTEGER DEFAULT 0, xml TEXT)"
        const val CREATE_CENTROS_PROD =
            "CREATE TABLE centros_prod (id INTEGER, codigo INTEGER, descricao TEXT, lastupdate TEXT, sync INTEGER DEFAULT 0)"

        /**
         * subconta defaults to 0. No key is declared, so repeated (codigo, cod_propriedade) rows
         * are allowed.
         */
        const val CREATE_CONSUMO_PROPRIEDADES =
            "create table consumo_propriedades(codigo int, cod_produto int, cod_propriedade int, uid_propriedade int, " +
                    "valor_propriedade text, quantidade real, subconta int DEFAULT 0)"

        /**
         * idconfig is the only key, so each config id has at most one row. sync defaults to 0.
         */
        const val CREATE_STORE_CONFIG =
            "create table store_config (idconfig int primary key, valor text, lastupdate text, sync int DEFAULT 0)"

        const val CREATE_BACKUP_CONFIG = "create table backup_config (config text)"

        /**
         * codigo is an int primary key without autoincrement, so every insert must supply it, and
         * a duplicate fails.
         */
        const val CREATE_CLIENTES =
            "create table clientes (codigo int primary key, nome text, morada text, codpostal text, codpostal1 text," +
                    " localidade text, telefone text, fax text, telemovel text, email text, web text, obs text, " +
                    "datacriacao text, nif text, limitecredito real, desconto real, foto text, mododesconto int, " +
                    "datanascimento text, nomecontacto text, bloqueado int, rfid text, isento int, motivo text, " +
                    "retencao int, percentagemretencao real, ivacaixa int, sujeitopassivo int, sync int, pais text, esquecido int, imprimeobs int, impressao int," +
                    " rfid_ctrl int, opcaopagamento int)"

        const val CREATE_UNIDADES = "create table unidades (codigo int primary key, descricao text, sync int)"

        const val CREATE_TAXASIVA =
            "create table taxasiva (codigo int primary key, descricao text, factor real, activa int, sync int)"

        /**
         * codigo is the primary key. The statement's trailing semicolon is accepted by SQLite when
         * executed.
         */
        const val CREATE_FAMILIAS = "create table familias (codigo int primary key, descricao text, " +
                "frontoffice int, posicaoprint int, fundo text, letra text, tipo int, posicaofront int, sync int);"

        const val CREATE_SUBFAMILIAS = "create table subfamilias (codigo int primary key, descricao text, familia int," +
                " fundo text, letra text, posicao int)"

        /**
         * cozinha, ivacompra and ivarevenda already exist here with default 0. The matching ALTER
         * statements below therefore apply only to produtos tables created without them.
         */
        const val CREATE_PRODUTOS =
            "create table produtos (codigo int primary key, descricao text, familia int, subfam int, unidade int," +
                    " iva real, foto text, obs text, retalho int, topo int, referencia text, balanca int," +
                    " qtdstock real, stocks int, ordemtop int, ordem int, ordemlocal int, fundo text, letra text," +
                    " descricaocurta text, isencao text, precovenda real, retencao int, prodstock int, sync int, loja int," +
                    " datacriacao text," +
                    " vendersemstock int, pvp2 real, pvp3 real, pvp4 real, pvp5 real, pvp6 real, pvp7 real, pvp8 real, " +
                    "pvp9 real, pvp10 real, pvp1siva real, pvp2siva real, pvp3siva real, pvp4siva real, " +
                    "pvp5siva real, pvp6siva real, pvp7siva real, pvp8siva real, pvp9siva real, pvp10siva real, " +
                    "codbarras text, tara real, composto int, iva2 real, listseparado int, uncompra int, uninventario int, precocompra real, " +
                    "min_complementos int, max_complementos int, tiposaft text, image_url text, cozinha INTEGER DEFAULT 0, "+
                    "ivacompra real default 0, ivarevenda real default 0)"

        /**
         * No key is declared. Lookups by (produto, uid_caracteristica) use the get_stock index
         * defined below.
         */
        const val CREATE_STOCKS = "create table stocks(loja int, armazem int, produto int, uid_caracteristica int," +
                " stock real, stkmin real, stkmax real, data text)"

        const val CREATE_PROPRIEDADES = "create table propriedades(id int, nome text, tipo_dados text," +
                " ordenacao text, valores_multiplos int, compra int, venda int, ativo int, loja int," +
                " lastupdate text)"

        /**
         * subconta defaults to 0. No key is declared, so several rows may share id_consumo.
         */
        const val CREATE_TBL_CONSUMO_COMPLEMENTARES = "create table consumo_complementares (codigo int, " +
                "id_consumo int, descricao text, qtd real, max_qtd real, obrigatorio int, tipo_qtd int, " +
                "incidencia int, fixed_qtd real, preco real, iva int, prodorigem int, preco_prodorigem real, qtdstock real, unidade int, " +
                "subconta int DEFAULT 0)"

        /**
         * Has the documentos_vendas columns up to obs, without liquido and without the four
         * columns that follow obs there. Copying rows between the two tables needs explicit column
         * lists.
         */
        const val CREATE_VENDAS_TEMP =
            "create table vendas_temp (loja int, numero int, doc text," +
                    "id int, data text, codigo int, descricao text, iva real, qtd real, punit real, valor real," +
                    " desconto real, desconto2 real, total real, posto int, empid int," +
                    " datahora text, armazem int, qtdstock real, prodstock int, contribuinte text, origem text," +
                    " codprom int, serie text, lote text, desperdicio real, ljorigem int, armorigem int," +
                    " ljdestino int, armdestino int, unidade int, motivo_isencao text, isencao text, hideqtd int," +
                    " obs text)"
        const val CREATE_INGREDIENTS = "create table ingredients(loja int, armazem int, produto int, codigo int, " +
                "qtd real, desperdicio real)"

        const val CREATE_SELECTED_GUIAS = "create table selectedguias (doc text, serie text, numero int)"

        /**
         * The primary key is (codigo, cliente), so the same codigo may appear once under each
         * cliente. Repeating a pair fails.
         */
        const val CREATE_CLIENTES_MORADAS =
            "create table clientes_moradas (codigo int, cliente int, morada text, codpostal4 text, " +
                    "codpostal3 text, localidade text, telefone text, fax text, telemovel text, nome_contacto text," +
                    " tipo int, primary key (codigo, cliente))"

        /**
         * Same columns and the same composite key as clientes_moradas, so rows can be copied
         * between them with select *.
         */
        const val CREATE_CLIENTES_MORADAS_NEW =
            "create table clientes_moradas_new (codigo int, cliente int, morada text, codpostal4 text, " +
                    "codpostal3 text, localidade text, telefone text, fax text, telemovel text, nome_contacto text," +
                    " tipo int, primary key (codigo, cliente))"

        const val CREATE_NUMCAIXA = "create table numcaixa (numero int, idcx int, data text)"

        const val CREATE_ENTIDADES =
            "create table entidades (entidade text primary key, data_insert text, data_delete text)"

        /**
         * With both defaults, an insert that sets neither column yields id 1 and numero 0. No key
         * is declared, so repeated inserts add more such rows.
         */
        const val CREATE_NUM_PEDIDO =
            "CREATE TABLE num_pedido (id INTEGER DEFAULT 1, numero INTEGER DEFAULT 0)"

        /**
         * numero and lasthash are stored per loja, serie and doc without a unique constraint, so
         * the writer must keep one row per combination.
         */
        const val CREATE_NUMDOCSERIES =
            "create table numdocseries (loja int, serie text, doc text, numero int, lasthash text, sync int)"

        const val CREATE_LAST_LOGIN = "create table lastlogin (nif text, user text, loja int)"

        /**
         * The trailing semicolon ends the single statement and is accepted by SQLite.
         */
        const val CREATE_LICENCA = "CREATE TABLE licenca (licenca text);"

        const val CREATE_COMPENSACOES =
            "create table compensacoes (loja int, credType text, credNum int, credSerie text," +
                    " docNum int, docType text, docSerie text, valor real, data text)"

        const val CREATE_LOGIMPRESSAO =
            "CREATE TABLE logimpressao (datahora text, utilizador text, posto text, doc text, num integer, serie text, motivo text);"

        /**
         * codigo is text, so numeric and non-numeric keys from any table fit in one column.
         */
        const val CREATE_APAGAR = "CREATE TABLE entidades_apagar (tabela text, codigo text);"

        /**
         * Holds counts of items pending sync alongside device and user fields. No key is declared,
         * so each insert adds a new row.
         */
        const val CREATE_BACKUPLOG =
            "CREATE TABLE dblog (type text, datetime text, deviceid text, appversion integer, user text, " +
                    "taxid text, store integer, docsToSync integer, docsToSyncAT integer," +
                    " clientsToSync integer, productsToSync integer, familiesToSync integer, " +
                    "vatsToSync integer, unitsToSync integer, filename text);"

        const val CREATE_DOC_PRINT_CONFIG =
            "create table doc_print_config (loja int, posto int, doc text, copias int, printer text, format int, sync int)"

        const val CREATE_PRODUNIDADES =
            "create table produnidades (produto int, unidade int, venda int, relacao real)"

        /**
         * id is TEXT PRIMARY KEY, so it must be supplied and must be unique. notify and
         * was_notified default to 0.
         */
        const val CREATE_SCHEDULED_TASKS =
            "CREATE TABLE scheduled_tasks (id TEXT PRIMARY KEY, nome TEXT, campos TEXT, produtos TEXT," +
                    " valor REAL, is_percentage INTEGER, create_new_tax INTEGER, update_prices INTEGER," +
                    " round_prices INTEGER, round_places INTEGER, codigo_isencao TEXT, data_agendado TEXT," +
                    " status TEXT, errors TEXT, sync INTEGER, lastupdate TEXT, notify INTEGER DEFAULT 0," +
                    " was_notified INTEGER DEFAULT 0)"

        const val CREATE_EXEMPTIONREASONS =
            "create table exemption_reasons (codigo text primary key, descricao text, norma text, sync int)"

        const val CREATE_TBL_TIPOS_PAG_FAST = "create table tipos_pag_fast (codigo int, descricao text)"
        /**
         * The password column's declared type reads as ATPass text. SQLite gives it TEXT affinity
         * because the type name contains TEXT.
         */
        const val CREATE_TBL_AT_CONFIG =
            "create table atconfig (loja int, user text, password ATPass text, sync int, lastupdate varchar(25)," +
                    " CashVATScheme int, CashVatSchemeBegin varchar(25), CashVatSchemeEnd varchar(25), morada text," +
                    " localidade text, codpostal varchar(25), regime_iva varchar(10))"

        /**
         * The created table is feap_doc_status, spelled differently from the constant name.
         * Queries must use feap.
         */
        const val CREATE_FAEP_DOC_STATUS_TABLE =
            "create table feap_doc_status (loja int, doc text, serie text, numero int, service text, estado text, resposta text, lastupdate text, sync int)"

        /**
         * id is an AUTOINCREMENT rowid. codigo_motivo holds a code whose meaning is not given
         * here.
         */
        const val CREATE_TBL_SAIDAS_CAIXA = "create table saidascaixa (id integer primary key autoincrement," +
                " loja int, caixa int, data text, valor real, descricao text, empid int," +
                " empnome text, datahora text, idcx int, numero int, doc text, serie text, produto int," +
                " codigo_motivo int, sync int)"

        /**
         * id is AUTOINCREMENT. The VARCHAR lengths are not enforced by SQLite, so longer strings
         * are stored whole.
         */
        const val CREATE_CONTROLO_PONTO =
            "CREATE TABLE controlo_ponto (id integer primary key autoincrement,datahora VARCHAR(25), dataval VARCHAR(25)," +
                    " diasemana VARCHAR(20), empid int, nome_empregado VARCHAR(50), loja int," +
                    " sentido int, sentidochar VARCHAR(10))"

        /**
         * subconta defaults to 0 and id is AUTOINCREMENT, so inserts may leave both out.
         */
        const val CREATE_OFERTAS =
            "create table ofertas (id INTEGER PRIMARY KEY AUTOINCREMENT, idcx int, data text, datahora text," +
                    " mesa int, empid int, codigo int, descricao text, qtd real, valor real, motivo int, motivodesc text," +
                    " sync int, posto int, datahora_pedido text, precocompra real, precovenda real, subconta int DEFAULT 0," +
                    " lastupdate text)"

        /**
         * codigo is an int primary key, so it must be supplied and must be unique.
         */
        const val CREATE_PAYMENT_TYPES = "create table payment_types (codigo int primary key, descricao text)"

        const val CREATE_TBL_COMPLEMENTARES =
            "create table complementares (codigo int, max_qtd real, obrigatorio int, tipo_qtd int, incidencia int, fixed_qtd real, preco real," +
                    " prodorigem int)"

        /**
         * No key is declared on id, so repeated ids are accepted.
         */
        const val CREATE_TBL_PAYMENT_OPTIONS="create table payment_options (id int, loja int, descricao text, dias int, lastupdate text, sync int)"


        const val CREATE_CLIENTES_LOGS =
            "create table clientes_logs (id integer primary key autoincrement, " +
                    "cliente int, datahora text, emp int, utilizador int, tipo int)"

        /**
         * Plain (tipo, valor) pairs with no key, so one tipo may carry several rows.
         */
        const val CREATE_STORE_FLAGS="CREATE TABLE store_flags (tipo INTEGER, valor TEXT)"

        /**
         * No primary key on id, so uniqueness and the open and selected flags are up to the
         * writers.
         */
        const val CREATE_SUBCONTA="CREATE TABLE subcontas (id int, cliente int, total real, open int, selected int)"

        const val CREATE_PRODUTOS_TAXAS="create table produtos_taxas (produto int, taxa int)"
        const val CREATE_TAXAS_COMBUSTIVEIS ="create table taxascombustiveis (codigo int primary key, descricao text, taxa real)"

        /**
         * id is AUTOINCREMENT, so ids are never reused even after rows are deleted.
         */
        const val CREATE_TBL_FREEBEE_CONTROL="CREATE TABLE freebee_control (id INTEGER PRIMARY KEY AUTOINCREMENT, loja INTEGER, num INTEGER, doc TEXT, serie TEXT, lastupdate TEXT)"

        const val CREATE_PRODUTO_OPCOES="create table produto_opcoes (cod_produto int, loja int, opcao text, valor text)"

        /**
         * No key is declared. A document is identified by the num, doc and serie columns only by
         * whoever queries them.
         */
        const val CREATE_SAFE_PDF="CREATE TABLE safe_pdf (num int, doc text, serie text, lastupdate text," +
                " data_alteracao text, unsigned_uri text, signed_uri text, errors text, status int, work_id text," +
                " cliente int)"

        const val CREATE_MOVIMENTOS_PROPRIEDADES="create table movimentos_propriedades(id int, loja int, doc text," +
                "numero int, serie text, idproduto int, uid_propriedade int, idpropriedade int, valor_propriedade text, " +
                "quantidade real, lastupdate text)"

        const val CREATE_PRODUTOS_PROPRIEDADES="create table produtos_propriedades(cod_produto int, cod_propriedade int, uid int, estado int)"

        const val CREATE_PRODUTOS_CARACTERISTICAS="create table produtos_caracteristicas(produto int, uid int, descricao text, variacao_preco_venda int," +
                " codigo_barras text, estado int)"
        const val CREATE_PRODUTOS_CARACTERISTICAS_VALOR="create table produtos_caracteristicas_val(produto int, uid int, codigo int, estado int," +
                " valor text, codigo_caracteristica int, descricao_caracteristica text)"

        /**
         * status is declared varchar(4), but SQLite stores longer text unchanged.
         */
        const val CREATE_TICKET_BAI_TABLE="CREATE TABLE ticket_bai (loja int, numero int, docType text, serie text, status varchar(4), description text," +
                " date_receipt text, signature text, tbai_id text, csv text, errors text, qrcode text)"

        /**
         * IF EXISTS lets this run without error whether or not jmj exists, so it can be repeated.
         */
        const val DROP_TABLE_JMJ="DROP TABLE IF EXISTS jmj"

        // indexes
        const val CREATE_INDEX_DOCUMENT_DOCSERIE="CREATE INDEX documentos_doc_serie ON documentos (doc, serie)"
        /**
         * Leads with numero, so it serves lookups filtering on numero; queries on doc and serie
         * alone use documentos_doc_serie instead.
         */
        const val CREATE_INDEX_DOCUMENT_NUMDOCSERIE="CREATE INDEX documentos_numdocserie ON documentos (numero, doc, serie)"

        /**
         * Same column order as documentos_numdocserie, so line lookups by number, doc and serie
         * can use the index.
         */
        const val CREATE_INDEX_VENDAS_NUMDOCSERIE="CREATE INDEX vendas_numdocserie ON documentos_vendas (numero, doc, serie)"
        /**
         * Without IF NOT EXISTS, this and every other index statement here fails if the index
         * already exists, so each must run once.
         */
        const val CREATE_INDEX_DOCUMENT_DATAHORA="CREATE INDEX documentos_datahora ON documentos (datahora)"

        /**
         * Column order matters: a query filtering on familia alone can use this index, but one
         * filtering only on retalho cannot.
         */
        const val CREATE_INDEX_PRODUCT_FAM="CREATE INDEX produtos_familias ON produtos (familia, retalho, composto)"
        /**
         * Extends the family index with subfam in second place, for filters on both familia and
         * subfam.
         */
        const val CREATE_INDEX_PRODUCT_FAM_SUBFAM="CREATE INDEX produtos_subfamilias ON produtos (familia, subfam, retalho, composto)"
        /**
         * Leads with topo, so it helps only queries that filter on topo.
         */
        const val CREATE_INDEX_PRODUCT_MAIS_VENDIDOS="CREATE INDEX produtos_maisvendidos ON produtos (topo,  retalho, composto)"
        const val CREATE_INDEX_PRODUCT_DESCRIPTION="CREATE INDEX produtos_descricao ON produtos (descricao)"
        const val CREATE_INDEX_PRODUCT_CODIGO="CREATE INDEX produtos_codigo ON produtos (codigo)"
        /**
         * Matches lookups by product and characteristic uid in stocks, which has no key of its
         * own.
         */
        const val CREATE_INDEX_STOCKS="CREATE INDEX get_stock ON stocks (produto, uid_caracteristica)"

        // upgrades/updates
        const val UPGRADE_CONSUMO_ADD_SDR="ALTER TABLE consumo ADD COLUMN valor_sdr REAL DEFAULT 0"
        /**
         * Fails with a duplicate column error on a produtos table created by CREATE_PRODUTOS,
         * because cozinha is already there. Existing rows read 0.
         */
        const val UPDATE_TABLE_PRODUTOS_ADD_COZINHA="ALTER TABLE produtos ADD COLUMN cozinha INTEGER DEFAULT 0"

        /**
         * This and the next four statements replace the doc code 'OR' with 'OC' in documentos, in
         * both code columns of compensacoes, in numdocseries and in documentos_vendas. Running
         * only some of them leaves the tables using different codes for the same documents. A
         * second run matches no rows and changes nothing.
         */
        const val UPDATE_ORCAMENTOS_DOCUMENTOS="UPDATE documentos SET doc = 'OC' WHERE doc = 'OR'"
        const val UPDATE_ORCAMENTOS_COMPENSACOES1="UPDATE compensacoes SET credType = 'OC' WHERE credType = 'OR'"
        const val UPDATE_ORCAMENTOS_COMPENSACOES2="UPDATE compensacoes SET docType = 'OC' WHERE docType = 'OR'"
        const val UPDATE_ORCAMENTOS_NUMDOCSERIES="UPDATE numdocseries SET doc = 'OC' WHERE doc = 'OR'"
        const val UPDATE_ORCAMENTOS_VENDAS="UPDATE documentos_vendas SET doc = 'OC' WHERE doc = 'OR'"
        /**
         * Like the cozinha ALTER, this works only on produtos tables without ivacompra. Existing
         * rows read 0.
         */
        const val UPDATE_PRODUTOS_ADD_IVACOMPRA="ALTER TABLE produtos ADD COLUMN ivacompra real DEFAULT 0"
        /**
         * Works only on produtos tables without ivarevenda. Existing rows read 0 after it runs.
         */
        const val UPDATE_PRODUTOS_ADD_IVAREVENDA="ALTER TABLE produtos ADD COLUMN ivarevenda real DEFAULT 0"

    }

}
