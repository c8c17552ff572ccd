/*
 * Moves an existing SQLite schema forward from oldVersion to newVersion. It runs one block, in
 * ascending order, for each schema version N with oldVersion < N <= newVersion. The blocks add
 * columns, create, drop or rebuild tables, rewrite stored values and build indexes, and some call
 * the three index helpers and the printer-table migration below. Later blocks alter tables that
 * earlier blocks create, so the block order must be kept. Blocks up to 19 run unguarded and let
 * exceptions leave upgrade, while most later statements sit in try/catch blocks that log through
 * Logger and let the upgrade go on.
 */
package pt.dorririx.zsposmobile.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterProfiles
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Holds no state: every function lives in the companion object, so callers use
 * DBUpgrader.upgrade(db, old, new) without an instance and pass the open database handle on each
 * call.
 */
class DBUpgrader {
    companion object {
        /**
         * Each gate tests both bounds, so a block runs only when oldVersion < N and newVersion >=
         * N. For example, old 40 and new 45 run blocks 41 to 45 and nothing else. Equal versions,
         * or a newVersion below oldVersion, match no block. A block with a try/catch stops at its
         * first failing statement and skips the rest of that try, but the blocks after it still
         * run.
         */
        fun upgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (newVersion >= 2) {
                if (oldVersion < 2) {
                    // Rows already in store read NULL in the new column because no DEFAULT is
                    // given; the same holds for every ALTER in this method that has no DEFAULT
                    // clause.
                    db.execSQL("ALTER TABLE store ADD COLUMN enableGeoLocation int")
                }
            }
            if (newVersion >= 3) {
                if (oldVersion < 3) {
                    // There is no try here: if the first ALTER throws, the second never runs and
                    // the exception leaves upgrade, so no later block runs either.
                    db.execSQL("ALTER TABLE consumo ADD COLUMN obs text")
                    db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN obs text")
                }
            }

            if (newVersion >= 4) {
                if (oldVersion < 4) {
                    db.execSQL("ALTER TABLE sessao ADD COLUMN armazem int")
                }
            }
            if (newVersion >= 5) {
                if (oldVersion < 5) {
                    db.execSQL("ALTER TABLE clientes ADD COLUMN sync int")
                }
            }
            if (newVersion >= 6) {
                // Adds nine extra price columns, pvp2 to pvp10, to produtos; every existing
                // product starts with NULL in each of them.
                if (oldVersion < 6) {
                    //Add pvp 2 to pvp 10
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp2 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp3 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp4 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp5 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp6 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp7 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp8 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp9 real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp10 real")

                    // caixa and caixadia get the same added columns here and again at steps 14,
                    // 20, 44 and 72, which keeps the extra columns of the two tables matched.
                    db.execSQL("ALTER TABLE caixa ADD COLUMN tk real")
                    db.execSQL("ALTER TABLE caixa ADD COLUMN vd real")
                    db.execSQL("ALTER TABLE caixadia ADD COLUMN tk real")
                    db.execSQL("ALTER TABLE caixadia ADD COLUMN vd real")
                }
            }
            if (newVersion >= 8) {
                // Adds ten further price columns, pvp1siva to pvp10siva, to produtos next to those
                // of step 6; all of them start as NULL.
                if (oldVersion < 8) {
                    //Add pvp1siva to pvp10siva
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp1siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp2siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp3siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp4siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp5siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp6siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp7siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp8siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp9siva real")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN pvp10siva real")

                }
            }
            if (newVersion >= 9) {
                if (oldVersion < 9) {
                    // codbarras is added before vendas_temp is created, and both run unguarded, so
                    // a failing ALTER also keeps vendas_temp from being made and stops the whole
                    // upgrade.
                    db.execSQL("ALTER TABLE produtos ADD COLUMN codbarras text")
                    // vendas_temp declares no primary key or constraint, so duplicate rows are
                    // accepted; its doc column is trimmed later at step 69.
                    val v =
                        "create table vendas_temp (loja int, numero int, doc text,id int, data text, codigo int, descricao text, " +
                                "iva real, qtd real, punit real, valor real, desconto real, desconto2 real, total real, posto int, empid int, datahora text, " +
                                "armazem int, qtdstock real, prodstock int, contribuinte text, origem text, codprom int, serie text, " +
                                "lote text, desperdicio real, ljorigem int, armorigem int, ljdestino int, armdestino int, unidade int, motivo_isencao text, isencao text, hideqtd int, obs text)";
                    db.execSQL(v);
                }
            }
            if (newVersion >= 10) {
                if (oldVersion < 10) {
                    // empregados is created already holding bloqueado, sync and gestaocaixa, which
                    // steps 21, 23 and 44 add again. On a database that ran this step those ALTERs
                    // throw a duplicate-column error, which is why each of them sits in its own
                    // try.
                    db.execSQL("create table empregados (codigo int, nome text, password text, bloqueado int, sync int, gestaocaixa int)")
                    // empregados_permissoes holds (empid, permissao) in that column order, and the
                    // positional INSERT at step 38 depends on it.
                    db.execSQL("create table empregados_permissoes(empid int, permissao int)")
                }
            }
            if (newVersion >= 11) {
                if (oldVersion < 11) {
                    db.execSQL("ALTER TABLE produtos ADD COLUMN tara real")
                }
            }
            if (newVersion >= 12) {
                if (oldVersion < 12) {
                    db.execSQL("ALTER TABLE documentos ADD COLUMN sync_at int")
                }
            }
            if (newVersion >= 13) {
                if (oldVersion < 13) {
                    db.execSQL("ALTER TABLE sessao ADD COLUMN serial text")
                }
            }
            if (newVersion >= 14) {
                if (oldVersion < 14) {
                    db.execSQL("ALTER TABLE caixa ADD COLUMN meowallet real")
                    db.execSQL("ALTER TABLE caixadia ADD COLUMN meowallet real")
                }
            }
            if (newVersion >= 15) {
                if (oldVersion < 15) {
                    //Create new Entities
                    db.execSQL("create table propriedades(id int, nome text, tipo_dados text, ordenacao text, valores_multiplos int, compra int, venda int, ativo int, loja int, lastupdate text)")
                    db.execSQL("create table produtos_propriedades(cod_produto int, cod_propriedade int, uid int, estado int)")
                    db.execSQL("create table movimentos_propriedades(id int, loja int, doc text,numero int, serie text, idproduto int, uid_propriedade int, idpropriedade int, valor_propriedade text, quantidade real, lastupdate text)")
                    db.execSQL("create table consumo_propriedades(codigo int, cod_produto int, cod_propriedade int, uid_propriedade int, valor_propriedade text, quantidade real, subconta int DEFAULT 0)")

                    // consumo gets uid_propriedade now, while documentos_vendas gets the same
                    // column only at step 17.
                    db.execSQL("ALTER TABLE consumo ADD COLUMN uid_propriedade int")
                }
            }
            if (newVersion >= 16) {
                // Two characteristic tables are created, and both consumo and documentos_vendas
                // gain uid_caracteristica in the same step, so sale lines and document lines carry
                // the same column.
                if (oldVersion < 16) {
                    //Create new Entities
                    db.execSQL("create table produtos_caracteristicas(produto int, uid int, descricao text, variacao_preco_venda int, codigo_barras text, estado int)")
                    db.execSQL("create table produtos_caracteristicas_val(produto int, uid int, codigo int, estado int, valor text, codigo_caracteristica int, descricao_caracteristica text)")

                    db.execSQL("ALTER TABLE consumo ADD COLUMN uid_caracteristica int")
                    db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN uid_caracteristica int")
                }
            }
            if (newVersion >= 17) {
                if (oldVersion < 17) {
                    db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN uid_propriedade int")
                }
            }
            if (newVersion >= 18) {
                // stocks declares no key; step 63 later adds an index on (produto,
                // uid_caracteristica) to it.
                if (oldVersion < 18) {
                    //Create new Entities
                    db.execSQL("create table stocks(loja int, armazem int, produto int, uid_caracteristica int, stock real, stkmin real, stkmax real, data text)")
                    db.execSQL("create table ingredients(loja int, armazem int, produto int, codigo int, qtd real, desperdicio real)")

                    //Add columns
                    db.execSQL("ALTER TABLE store ADD COLUMN isStockAtive int")
                    db.execSQL("ALTER TABLE produtos ADD COLUMN composto int")
                    db.execSQL("ALTER TABLE clientes ADD COLUMN pais text")

                    //Docs
                    db.execSQL("ALTER TABLE documentos ADD COLUMN countrycode text")

                    //alertas
                    db.execSQL("ALTER TABLE store ADD COLUMN isExpired int")
                }
            }
            if (newVersion >= 19) {
                if (oldVersion < 19) {
                    db.execSQL("ALTER TABLE store ADD COLUMN pais text")
                }
            }
            if (newVersion >= 20) {
                if (oldVersion < 20) {
                    //Add colum lastupdate!!!!
                    try {
                        db.execSQL("ALTER TABLE movimentos_propriedades ADD COLUMN lastupdate text")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    //tipo de licenca
                    db.execSQL("ALTER TABLE store ADD COLUMN tipo_lic int")
                    db.execSQL("ALTER TABLE caixa ADD COLUMN mbway real")
                    db.execSQL("ALTER TABLE caixadia ADD COLUMN mbway real")
                    // dblog holds a type, a timestamp, device and app fields and a set of
                    // per-entity count columns. It declares no key and is created without IF NOT
                    // EXISTS, so this unguarded statement throws if the table already exists.
                    db.execSQL("CREATE TABLE dblog (type text, datetime text, deviceid text, appversion integer, user text, taxid text, store integer, docsToSync integer, " +
                            "docsToSyncAT integer, clientsToSync integer, productsToSync integer, familiesToSync integer, vatsToSync integer, unitsToSync integer, filename text);")
                }
            }
            if (newVersion >= 21) {
                if (oldVersion < 21) {
                    try {
                        // bloqueado is part of the empregados table created at step 10, so there
                        // this ALTER throws and the catch only logs it.
                        db.execSQL("ALTER TABLE empregados ADD COLUMN bloqueado int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 22) {
                if (oldVersion < 22) {
                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN iva2 real")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 23) {
                if (oldVersion < 23) {
                    try {
                        // Both ALTERs share one try: if norma already exists, the exception skips
                        // the sync column as well.
                        db.execSQL("ALTER TABLE exemption_reasons ADD COLUMN norma text")
                        db.execSQL("ALTER TABLE exemption_reasons ADD COLUMN sync int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    // This update runs outside any try and runs even when the ALTERs above failed.
                    // It sets both timestamps to the fixed value on every entidades row whose
                    // entidade is exemptionreason. No matching row means zero rows changed and no
                    // error, but a missing entidades table throws out of upgrade.
                    val valores = ContentValues()
                    valores.put("data_insert", "2000-01-01 00:00:00")
                    valores.put("data_delete", "2000-01-01 00:00:00")
                    db.update("entidades", valores, "entidade=?", arrayOf("exemptionreason"))

                    try {
                        // empregados from step 10 already has sync, so this throws on such
                        // databases and is only logged.
                        db.execSQL("ALTER TABLE empregados ADD COLUMN sync int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    try {
                        db.execSQL("CREATE TABLE licenca (licenca text);")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    try {
                        // entidades_apagar stores (tabela, codigo) pairs; step 64 empties it.
                        db.execSQL("CREATE TABLE entidades_apagar (tabela text, codigo text);")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 24) {
                if (oldVersion < 24) {
                    try {
                        db.execSQL("CREATE TABLE logimpressao (datahora text, utilizador text, posto text, doc text, num integer, serie text, motivo text);")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                    try {
                        db.execSQL("ALTER TABLE empregados ADD COLUMN lastpwdreset text")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 25) {
                if (oldVersion < 25) {
                    try {
                        // A plain DROP TABLE throws when permissoes does not exist; the catch logs
                        // that and the upgrade goes on. empregados_permissoes is a separate table
                        // and is left alone.
                        db.execSQL("DROP TABLE permissoes")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 26) {
                if (oldVersion < 26) {
                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN listseparado int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 27) {
                if (oldVersion < 27) {
                    try {
                        // Renames the document type code OR to OC in the doc column of three
                        // tables and in both type columns of compensacoes. All five statements
                        // share one try, so an error in one, such as a missing table, leaves the
                        // statements after it unrun, while the earlier ones are not undone here.
                        db.execSQL("UPDATE documentos SET doc = 'OC' WHERE doc = 'OR'")
                        db.execSQL("UPDATE documentos_vendas SET doc = 'OC' WHERE doc = 'OR'")
                        db.execSQL("UPDATE numdocseries SET doc = 'OC' WHERE doc = 'OR'")
                        db.execSQL("UPDATE compensacoes SET credType = 'OC' WHERE credType = 'OR'")
                        db.execSQL("UPDATE compensacoes SET docType = 'OC' WHERE docType = 'OR'")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 28) {
                if (oldVersion < 28) {
                    try {
                        // The primary key (codigo, cliente) lets the same codigo appear once per
                        // client. For example, address 1 of client 10 and address 1 of client 11
                        // both fit, while a second (1, 10) row is rejected.
                        db.execSQL("create table clientes_moradas (codigo int, cliente int, morada text, codpostal4 text, codpostal3 text, localidade text, telefone text, fax text, telemovel text, nome_contacto text, tipo int, primary key (codigo, cliente))")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 29) {
                if (oldVersion < 29) {
                    try {
                        // Both statements share the try, so if esquecido already exists,
                        // clientes_logs is not created in this step.
                        db.execSQL("ALTER TABLE clientes ADD COLUMN esquecido int")
                        db.execSQL("create table clientes_logs (id integer primary key autoincrement, cliente int, datahora text, emp int, utilizador int, tipo int)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 30) {
                if (oldVersion < 30) {
                    try {
                        db.execSQL("create table backup_config (config text)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 32) {
                if (oldVersion < 32) {
                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN uninventario int")
                        db.execSQL("ALTER TABLE produtos ADD COLUMN uncompra int")

                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 33) {
                if (oldVersion < 33) {
                    try {
                        db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN tipo int")
                        db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN prodorigem int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 34) {
                if (oldVersion < 34) {
                    try {
                        // ofertas uses an AUTOINCREMENT id and subconta DEFAULT 0, and step 85
                        // rebuilds it with the same column list. Its creation and the produtos
                        // precocompra column share one try, so if ofertas already exists,
                        // precocompra is not added here.
                        db.execSQL("create table ofertas (id INTEGER PRIMARY KEY AUTOINCREMENT, idcx int, data text, datahora text, mesa int, empid int, codigo int, " +
                                "descricao text, qtd real, valor real, motivo int, motivodesc text, sync int, posto int, datahora_pedido text, precocompra real, " +
                                "precovenda real, subconta int DEFAULT 0, lastupdate text)")
                        db.execSQL("ALTER TABLE produtos ADD COLUMN precocompra real")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 35) {
                if (oldVersion < 35) {
                    try {
                        db.execSQL("ALTER TABLE clientes ADD COLUMN imprimeobs int")
                        db.execSQL("ALTER TABLE documentos ADD COLUMN observacoes text")

                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 36) {
                if (oldVersion < 36) {
                    try {
                        db.execSQL("ALTER TABLE store ADD COLUMN enableMyPOS int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 37) {
                if (oldVersion < 37) {
                    try {
                        // Rebuilds clientes_moradas by create, copy, drop and rename. The drop
                        // runs only after the INSERT ... SELECT has succeeded, because an
                        // exception skips the remaining statements, so the original rows are not
                        // lost if the copy throws. Both column lists name every column, so the
                        // copy does not depend on column order.
                        db.execSQL("create table clientes_moradas_new (codigo int, cliente int, morada text, codpostal4 text, codpostal3 text, localidade text, telefone text, fax text, telemovel text, nome_contacto text, tipo int, primary key (codigo, cliente))")
                        db.execSQL("INSERT INTO clientes_moradas_new (codigo, cliente, morada, codpostal4, codpostal3, localidade, telefone, fax, telemovel, nome_contacto, tipo) SELECT codigo, cliente, morada, codpostal4, codpostal3, localidade, telefone, fax, telemovel, nome_contacto, tipo FROM clientes_moradas")
                        db.execSQL("DROP TABLE clientes_moradas")
                        db.execSQL("ALTER TABLE clientes_moradas_new RENAME TO clientes_moradas")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 38) {
                if (oldVersion < 38) {
                    try {
                        // SELECT codigo, 113 fills empid and permissao by position, following the
                        // column order from step 10, and adds one row per employee. An empty
                        // empregados table inserts nothing.
                        db.execSQL("INSERT INTO empregados_permissoes SELECT codigo, 113 FROM empregados")
                        // Then sets sync to 1 on every employee; with no employees, both
                        // statements change nothing.
                        db.execSQL("UPDATE empregados SET sync = 1")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 39) {
                if (oldVersion < 39) {
                    try {
                        db.execSQL("ALTER TABLE documentos_vendas ADD COLUMN liquido real")
                        // Fills the new column on every existing line from valor rounded to two
                        // decimals; for example, valor 12.3456 gives liquido 12.35. A NULL valor
                        // stays NULL.
                        db.execSQL("UPDATE documentos_vendas SET liquido = round(valor, 2)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 40) {
                if (oldVersion < 40) {
                    try {
                        db.execSQL("ALTER TABLE documentos ADD COLUMN numero_manual int")
                        db.execSQL("ALTER TABLE documentos ADD COLUMN serie_manual text")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 41) {
                if (oldVersion < 41) {
                    try {
                        // createIndexes41 has no try of its own. This catch logs its first
                        // failure, and that failure leaves the helper's later indexes uncreated.
                        createIndexes41(db)
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }


            // This gate is written as one combined condition, but it is the same test as the
            // nested form the other blocks use.
            if (oldVersion < 42 && newVersion >= 42) {
                try {
                    createIndexes42(db)
                } catch (err: Exception) {
                    Logger.e("error", err)
                }
            }

            if (oldVersion < 43 && newVersion >= 43) {
                try {
                    createIndexes43(db)
                } catch (err: Exception) {
                    Logger.e("error", err)
                }
            }
            if (newVersion >= 44) {
                if (oldVersion < 44) {
                    // The four caixa and caixadia columns, saidascaixa, motivos_movcaixa and the
                    // store column share the outer try. A failing ALTER here therefore also skips
                    // both table creations and the store column.
                    try {
                        //CaixaDia
                        db.execSQL("ALTER TABLE caixa ADD COLUMN entradascx real")
                        db.execSQL("ALTER TABLE caixa ADD COLUMN saidascx real")
                        db.execSQL("ALTER TABLE caixadia ADD COLUMN entradascx real")
                        db.execSQL("ALTER TABLE caixadia ADD COLUMN saidascx real")
                        //SaidasCaixa
                        db.execSQL("create table saidascaixa (id integer primary key autoincrement, loja int, caixa int, data text, valor real, descricao text, empid int, empnome text, datahora text, idcx int, numero int, doc text, serie text, produto int, codigo_motivo int, sync int)")
                        //Motivos Mov Caixa
                        db.execSQL("create table motivos_movcaixa (id integer primary key autoincrement, descricao text, tipo int, sync int)")
                        //Empregados
                        try {
                            // gestaocaixa is already in empregados from step 10. The inner try
                            // keeps its duplicate-column error from skipping the store column
                            // below.
                            db.execSQL("ALTER TABLE empregados ADD COLUMN gestaocaixa int")
                        } catch (err: Exception) {
                            Logger.e("error", err)
                        }
                        //Store
                        db.execSQL("ALTER TABLE store ADD COLUMN enableSmartPos int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 45) {
                if (oldVersion < 45) {
                    try {
                        //Store
                        db.execSQL("ALTER TABLE store ADD COLUMN enableMpesa int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 46) {
                if (oldVersion < 46) {
                    // codigo is the primary key, so a second row with the same codigo is rejected.
                    try {
                        //taxascombustiveis
                        db.execSQL("create table taxascombustiveis (codigo int primary key, descricao text, taxa real)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 47) {
                if (oldVersion < 47) {
                    try {
                        // produtos_taxas pairs produto and taxa with no key, so the same pair can
                        // be stored twice.
                        db.execSQL("create table produtos_taxas (produto int, taxa int)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 48) {
                if (oldVersion < 48) {
                    try {
                        // produnidades stores produto, unidade, venda and a real relacao per row;
                        // no key is declared.
                        db.execSQL("create table produnidades (produto int, unidade int, venda int, relacao real)")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 49) {
                if (oldVersion < 49) {
                    // All five statements share this try. Where saidascaixa came from step 44, it
                    // already has sync, so that ALTER throws, and the consumo, documentos and
                    // atcud statements after it are skipped.
                    try {
                        // Country
                        db.execSQL("DROP TABLE IF EXISTS country")

                        // Saidas caixas
                        db.execSQL("ALTER TABLE saidascaixa ADD COLUMN sync int")

                        // Consumo
                        db.execSQL("ALTER TABLE consumo ADD COLUMN unit text")

                        // Documentos
                        db.execSQL("ALTER TABLE documentos ADD COLUMN pag_print int")

                        // ATCUD
                        db.execSQL("create table atcud (id integer primary key autoincrement, doc char(10), serie varchar(20), ano int, atcud varchar(255), sync int, lastupdate text, communicated int, canceled int, finalized int, ativo int, comm_status text, data_inicio text, data_registo text, unique (doc, serie, ano))")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 50) {
                // Repeats the five statements of step 49, each in its own try, so each is
                // attempted on its own. Those already applied by step 49 throw and are only
                // logged, while the ones step 49 skipped get their chance here.
                if (oldVersion < 50) {
                    // Country
                    try {
                        db.execSQL("DROP TABLE IF EXISTS country")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    // Saidas caixas
                    try {
                        db.execSQL("ALTER TABLE saidascaixa ADD COLUMN sync int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    // Consumo
                    try {
                        db.execSQL("ALTER TABLE consumo ADD COLUMN unit text")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    // Documentos
                    try {
                        db.execSQL("ALTER TABLE documentos ADD COLUMN pag_print int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }

                    // ATCUD
                    try {
                        // atcud has unique (doc, serie, ano), so each document type and series
                        // holds one row per year, and a second row with the same three values is
                        // rejected. This CREATE throws and is logged when step 49 already made the
                        // table.
                        db.execSQL("create table atcud (id integer primary key autoincrement, doc char(10), serie varchar(20), ano int, atcud varchar(255), sync int, lastupdate text, communicated int, canceled int, finalized int, ativo int, comm_status text, data_inicio text, data_registo text, unique (doc, serie, ano))")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 51) {
                if (oldVersion < 51) {
                    try {
                        db.execSQL("ALTER TABLE documentos ADD COLUMN saphety_syncd int")
                    } catch (err: Exception) {
                        Logger.e("error", err)
                    }
                }
            }
            if (newVersion >= 52) {
                if (oldVersion < 52) {
                    try {
                        db.execSQL("ALTER TABLE clientes ADD COLUMN impressao int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 53) {
                if (oldVersion < 53) {
                    try {
                        db.execSQL("create table feap_doc_status (loja int, doc text, serie text, numero int, service text, estado text, resposta text, lastupdate text, sync int)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 54) {
                if (oldVersion < 54) {
                    try {
                        db.execSQL("ALTER TABLE documentos ADD COLUMN ref_pag text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 55) {
                if (oldVersion < 55) {
                    try {
                        db.execSQL("ALTER TABLE clientes ADD COLUMN rfid_ctrl int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 56) {
                if (oldVersion < 56) {
                    try {
                        // atcud as created at steps 49 and 50 already has lastupdate, so on those
                        // databases this throws and is logged.
                        db.execSQL("ALTER TABLE atcud ADD COLUMN lastupdate text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 57) {
                if (oldVersion < 57) {
                    try {
                        // communicated and comm_status are also in the step 49 and 50 table. Each
                        // ALTER has its own try, so one duplicate column does not block the other.
                        db.execSQL("ALTER TABLE atcud ADD COLUMN communicated int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE atcud ADD COLUMN comm_status text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 58) {
                if (oldVersion < 58) {
                    try {
                        // canceled, finalized and ativo are added one per try, for the same reason
                        // as in step 57.
                        db.execSQL("ALTER TABLE atcud ADD COLUMN canceled int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE atcud ADD COLUMN finalized int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE atcud ADD COLUMN ativo int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 59) {
                if (oldVersion < 59) {
                    try {
                        db.execSQL("create table doc_print_config (loja int, posto int, doc text, copias int, printer text, format int, sync int)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 60) {
                if (oldVersion < 60) {
                    try {
                        // payment_options stores an id, store, description and a dias count.
                        // clientes gets opcaopagamento and documentos gets datapagamento and
                        // diaspagamento in separate tries, and the two documentos columns share
                        // one try.
                        db.execSQL("create table payment_options (id int, loja int, descricao text, dias int, lastupdate text, sync int)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE clientes ADD COLUMN opcaopagamento int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE documentos ADD COLUMN datapagamento text")
                        db.execSQL("ALTER TABLE documentos ADD COLUMN diaspagamento int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 61) {
                if (oldVersion < 61) {
                    try {
                        // consumo_complementares is created with subconta DEFAULT 0, so the step
                        // 76 ALTER on it throws. All four statements share one try: if
                        // complementares already exists, none of the others run.
                        db.execSQL("create table complementares (codigo int, max_qtd real, obrigatorio int, tipo_qtd int, incidencia int, fixed_qtd real, preco real, prodorigem int)")
                        db.execSQL("create table consumo_complementares (codigo int, id_consumo int, descricao text, qtd real, max_qtd real, obrigatorio int, tipo_qtd int, incidencia int, " +
                                "fixed_qtd real, preco real, iva int, prodorigem int, preco_prodorigem real, qtdstock real, unidade int, subconta int DEFAULT 0)")
                        db.execSQL("ALTER TABLE produtos ADD COLUMN min_complementos int")
                        db.execSQL("ALTER TABLE produtos ADD COLUMN max_complementos int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 62) {
                if (oldVersion < 62) {
                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN tiposaft text")
                        db.execSQL("ALTER TABLE consumo ADD COLUMN tiposaft text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 63) {
                if (oldVersion < 63) {
                    try {
                        // The index leads with produto, so it serves lookups by produto alone or
                        // by produto and uid_caracteristica, but not by uid_caracteristica alone.
                        // Without IF NOT EXISTS, it throws if get_stock already exists.
                        db.execSQL("CREATE INDEX get_stock ON stocks (produto, uid_caracteristica)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 64) {
                if (oldVersion < 64) {
                    try {
                        // A null where clause deletes every row of entidades_apagar.
                        db.delete("entidades_apagar", null, null)

                        val valores = ContentValues()
                        valores.put("data_insert", "2000-01-01 00:00:00")
                        valores.put("data_delete", "2000-01-01 00:00:00")
                        // Inserts one new entidades row with only data_insert and data_delete set;
                        // every other column, entidade included, takes its default or NULL. It
                        // shares the try with the delete, so a failing delete skips it.
                        db.insert("entidades", null, valores)
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 65) {
                if (oldVersion < 65) {
                    try {
                        // atcud from steps 49 and 50 already has both columns. Both ALTERs share
                        // one try, so a duplicate data_inicio also skips data_registo.
                        db.execSQL("ALTER TABLE atcud ADD COLUMN data_inicio text")
                        db.execSQL("ALTER TABLE atcud ADD COLUMN data_registo text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 66) {
                if (oldVersion < 66) {
                    try {
                        db.execSQL("create table atconfig (loja int, " +
                                "user text, password ATPass text, sync int, lastupdate varchar(25), CashVATScheme int, CashVatSchemeBegin varchar(25), CashVatSchemeEnd varchar(25), " +
                                "morada text, localidade text, codpostal varchar(25), regime_iva varchar(10))")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 67) {
                if (oldVersion < 67) {
                    try {
                        db.execSQL("create table tipos_pag_fast (codigo int, descricao text)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 68) {
                if (oldVersion < 68) {
                    try {
                        // The store column, the produtos column and the reset below are in
                        // separate tries, so a failure in one does not block the others.
                        db.execSQL("ALTER TABLE store ADD COLUMN regime_iva text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN image_url text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // DbAdapterEntidades is used without an instance. It is handed this
                        // upgrade's database through setDB before resetProductInsertDates runs, so
                        // the reset works on the handle being upgraded.
                        val dbAdapterEntidades = DbAdapterEntidades
                        dbAdapterEntidades.setDB(db)
                        dbAdapterEntidades.resetProductInsertDates()
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 69) {
                if (oldVersion < 69) {
                    try {
                        // Strips leading and trailing spaces from doc in nine tables; for example,
                        // ' AB ' becomes 'AB', so equality tests on doc match the bare code. One
                        // try covers all nine tables, so the first failing table, such as one that
                        // does not exist, leaves the later ones untrimmed.
                        db.execSQL("UPDATE documentos SET doc = trim(doc)")
                        db.execSQL("UPDATE documentos_vendas SET doc = trim(doc)")
                        db.execSQL("UPDATE numdocseries SET doc = trim(doc)")
                        db.execSQL("UPDATE selectedguias SET doc = trim(doc)")
                        db.execSQL("UPDATE vendas_temp SET doc = trim(doc)")
                        db.execSQL("UPDATE movimentos_propriedades SET doc = trim(doc)")
                        db.execSQL("UPDATE saidascaixa SET doc = trim(doc)")
                        db.execSQL("UPDATE feap_doc_status SET doc = trim(doc)")
                        db.execSQL("UPDATE doc_print_config SET doc = trim(doc)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 70) {
                if (oldVersion < 70) {
                    try {
                        // produto_opcoes holds option and value text per product and store. The
                        // product insert dates are then reset again in the same way as at step 68.
                        db.execSQL("create table produto_opcoes (cod_produto int, loja int, opcao text, valor text)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        val dbAdapterEntidades = DbAdapterEntidades
                        dbAdapterEntidades.setDB(db)
                        dbAdapterEntidades.resetProductInsertDates()
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 71) {
                if (oldVersion < 71) {
                    try {
                        db.execSQL("CREATE TABLE ticket_bai (loja int, numero int, docType text, serie text, status varchar(4), description text, date_receipt text, " +
                                "signature text, tbai_id text, csv text, errors text, qrcode text)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 72) {
                if (oldVersion < 72) {
                    try {
                        //Tabela Caixa
                        db.execSQL("ALTER TABLE caixa ADD COLUMN zt real")
                        db.execSQL("ALTER TABLE caixa ADD COLUMN zicket real")
                        db.execSQL("ALTER TABLE caixadia ADD COLUMN zt real")
                        db.execSQL("ALTER TABLE caixadia ADD COLUMN zicket real")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 74) {
                if (oldVersion < 74) {
                    try {
                        // DROP TABLE IF EXISTS does not throw when jmj is absent, so the catch
                        // covers only other errors.
                        db.execSQL("DROP TABLE IF EXISTS jmj")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 75) {
                if (oldVersion < 75) {
                    try {
                        db.execSQL("ALTER TABLE store_config ADD COLUMN lastupdate text")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 76) {
                if (oldVersion < 76) {
                    try {
                        // subcontas is created in its own try first, then consumo gets subconta in
                        // a separate try.
                        db.execSQL("CREATE TABLE subcontas (id int, cliente int, total real, open int, selected int)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE consumo ADD COLUMN subconta int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // consumo_complementares (step 61), consumo_propriedades (step 15) and
                        // ofertas (step 34) are created already holding subconta. On databases
                        // that ran those steps, these three ALTERs throw and are logged, and each
                        // has its own try so one failure does not stop the rest.
                        db.execSQL("ALTER TABLE consumo_complementares ADD COLUMN subconta int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE consumo_propriedades ADD COLUMN subconta int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE ofertas ADD COLUMN subconta int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 77) {
                if (oldVersion < 77) {
                    try {
                        db.execSQL("ALTER TABLE consumo ADD COLUMN agrupar int")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 78) {
                if (oldVersion < 78) {
                    try {
                        // With DEFAULT 0, SQLite fills every existing store_config row with 0
                        // rather than NULL.
                        db.execSQL("ALTER TABLE store_config ADD COLUMN sync int DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }
            if (newVersion >= 79) {
                if (oldVersion < 79) {
                    try {
                        db.execSQL("CREATE TABLE safe_data (lastupdate text, serial text, loja text, " +
                                "nipc, email text, software text, nif text, bearer_token text, hash text, status text)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 80) {
                if (oldVersion < 80) {
                    try {
                        db.execSQL("CREATE TABLE safe_pdf (num int, doc text, serie text, lastupdate text, data_alteracao text, " +
                                "unsigned_uri text, signed_uri text, errors text, status int, work_id text, cliente int)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 81) {
                if (oldVersion < 81) {
                    // controlo_ponto rows get an AUTOINCREMENT id, and the direction is stored
                    // both as the int sentido and as the text sentidochar.
                    try {
                        // Criar tabela Controlo Ponto
                        db.execSQL("CREATE TABLE controlo_ponto (id integer primary key autoincrement," +
                                "datahora VARCHAR(25), dataval VARCHAR(25), diasemana VARCHAR(20), empid int, nome_empregado VARCHAR(50), loja int, sentido int, sentidochar VARCHAR(10))")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 82) {
                if (oldVersion < 82) {
                    try {
                        // Criar tabela store_flags
                        db.execSQL("CREATE TABLE store_flags (tipo INTEGER, valor TEXT)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 83) {
                if (oldVersion < 83) {
                    // scheduled_tasks is keyed by a text id, and notify and was_notified start at
                    // 0 when not given. Each table and column in this step has its own try.
                    try {
                        // Tabela scheduled_tasks
                        db.execSQL("CREATE TABLE scheduled_tasks (id TEXT PRIMARY KEY, nome TEXT, campos TEXT, produtos TEXT, valor REAL, " +
                                "is_percentage INTEGER, create_new_tax INTEGER, update_prices INTEGER, round_prices INTEGER, round_places INTEGER, " +
                                "codigo_isencao TEXT, data_agendado TEXT, status TEXT, errors TEXT, sync INTEGER, lastupdate TEXT, " +
                                "notify INTEGER DEFAULT 0, was_notified INTEGER DEFAULT 0)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // Tabela preferences
                        db.execSQL("CREATE TABLE preferences (id TEXT, master_name TEXT, profile_name TEXT, " +
                                "lastupdate TEXT, sync INTEGER DEFAULT 0, ativo INTEGER DEFAULT 0, apply INTEGER DEFAULT 0, xml TEXT)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // Campo zicket na store
                        db.execSQL("ALTER TABLE store ADD COLUMN zicket INTEGER DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 84) {
                if (oldVersion < 84) {
                    // impressoras is created here with printer_code; step 89 rebuilds it through
                    // migrateImpressorasTable.
                    try {
                        // Tabela para Centros Produção
                        db.execSQL("CREATE TABLE centros_prod (id INTEGER, codigo INTEGER, descricao TEXT, lastupdate TEXT, sync INTEGER DEFAULT 0)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // Tabela para impressoras
                        db.execSQL("CREATE TABLE impressoras (printer_code INTEGER, printer TEXT, centro_prod INTEGER, profile_id INTEGER, lastupdate TEXT, sync INTEGER DEFAULT 0)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        // Campo cozinha nos produtos
                        db.execSQL("ALTER TABLE produtos ADD COLUMN cozinha INTEGER DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    // num_pedido is created empty; a row inserted without values would get the
                    // defaults id 1 and numero 0.
                    try {
                        // Tabela para controlo dos Número do Pedido
                        db.execSQL("CREATE TABLE num_pedido (id INTEGER DEFAULT 1, numero INTEGER DEFAULT 0)")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            if (newVersion >= 85) {
                if (oldVersion < 85) {
                    // The copy below leaves id out, so copied rows get new AUTOINCREMENT ids
                    // rather than their old ones. Every copied row also gets lastupdate from
                    // datetime('now'), a UTC text in YYYY-MM-DD HH:MM:SS form, which replaces its
                    // stored value.
                    try {
                        // 1. Create a new table with the updated schema
                        db.execSQL("create table ofertas_temp (id INTEGER PRIMARY KEY AUTOINCREMENT, idcx int, data text, datahora text, mesa int, empid int, codigo int, " +
                                "descricao text, qtd real, valor real, motivo int, motivodesc text, sync int, posto int, datahora_pedido text, precocompra real, " +
                                "precovenda real, subconta int DEFAULT 0, lastupdate text)")

                        // 2. Copy data from old table to new table with current timestamp for lastupdate
                        db.execSQL("INSERT INTO ofertas_temp (idcx, data, datahora, mesa, empid, codigo, descricao, qtd, valor, motivo, motivodesc, " +
                                "sync, posto, datahora_pedido, precocompra, precovenda, subconta, lastupdate) " +
                                "SELECT idcx, data, datahora, mesa, empid, codigo, descricao, qtd, valor, motivo, motivodesc, " +
                                "sync, posto, datahora_pedido, precocompra, precovenda, subconta, datetime('now') FROM ofertas")

                        // 3. Drop the old table
                        db.execSQL("DROP TABLE ofertas")

                        // 4. Rename the new table to the original name
                        db.execSQL("ALTER TABLE ofertas_temp RENAME TO ofertas")
                    } catch (err: Exception) {
                        // This log call passes a tag and a message before the exception. Any
                        // failing statement above skips those after it, so the drop never runs
                        // unless the copy has succeeded.
                        Logger.e("DBUpgrader", "Error upgrading ofertas table", err)
                    }
                }
            }

            // Version 86: Add IVA compra/revenda fields to produtos
            if (newVersion >= 86) {
                if (oldVersion < 86) {
                    try {
                        // The two columns are added in separate tries, and DEFAULT 0 gives
                        // existing products 0 instead of NULL.
                        db.execSQL("ALTER TABLE produtos ADD COLUMN ivacompra real DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }

                    try {
                        db.execSQL("ALTER TABLE produtos ADD COLUMN ivarevenda real DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            // Version 87: Add freebee_control table
            if (newVersion >= 87) {
                if (oldVersion < 87) {
                    try {

                        db.execSQL("CREATE TABLE freebee_control (id INTEGER PRIMARY KEY AUTOINCREMENT, loja INTEGER, num INTEGER, doc TEXT, serie TEXT, lastupdate TEXT)")

                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            // Version 88: Remove "propertymovement" from entidades table
            if (newVersion >= 88) {
                if (oldVersion < 88) {
                    try {
                        // Removes every entidades row whose entidade is propertymovement; if none
                        // is found, nothing changes.
                        db.execSQL("DELETE FROM entidades WHERE entidade = 'propertymovement'")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            // Version 89: Printer profiles — create table, migrate data
            if (newVersion >= 89) {
                if (oldVersion < 89) {
                    try {
                        // The profiles table is created first, in the same try as the migration,
                        // so if createTable throws, migrateImpressorasTable is not called.
                        DbAdapterPrinterProfiles.createTable(db)
                        migrateImpressorasTable(db)
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            // Version 90: Add valor_sdr column to consumo table
            if (newVersion >= 90) {
                if (oldVersion < 90) {
                    try {
                        // DEFAULT 0 gives every existing consumo row a valor_sdr of 0.
                        db.execSQL("ALTER TABLE consumo ADD COLUMN valor_sdr REAL DEFAULT 0")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }

            // Version 91: the amount handed over and the change are kept with the document
            if (newVersion >= 91) {
                if (oldVersion < 91) {
                    try {
                        // valent and valtroco share one try, so a duplicate valent also skips
                        // valtroco.
                        db.execSQL("ALTER TABLE documentos ADD COLUMN valent real")
                        db.execSQL("ALTER TABLE documentos ADD COLUMN valtroco real")
                    } catch (err: Exception) {
                        Logger.e("onUpgrade error", err)
                    }
                }
            }
        }

        /**
         * Builds five indexes on produtos: by codigo, by descricao, and by family, subfamily and
         * topo groupings, each grouping ending with retalho and composto. None uses IF NOT EXISTS,
         * so an existing name throws and the indexes after it are not created; the caller in step
         * 41 catches that.
         */
        fun createIndexes41(db: SQLiteDatabase) {
            //---------------------------------
            // Products
            //---------------------------------
            db.execSQL("CREATE INDEX produtos_codigo ON produtos (codigo)")
            db.execSQL("CREATE INDEX produtos_descricao ON produtos (descricao)")
            // An index on (familia, retalho, composto) also serves filters on familia alone or on
            // familia with retalho, because SQLite can use the leading columns of a composite
            // index.
            db.execSQL("CREATE INDEX produtos_familias ON produtos (familia, retalho, composto)")
            db.execSQL("CREATE INDEX produtos_subfamilias ON produtos (familia, subfam, retalho, composto)")
            db.execSQL("CREATE INDEX produtos_maisvendidos ON produtos (topo,  retalho, composto)")
        }

        /**
         * Adds two indexes on documentos, one on (doc, serie) for lookups by type and series and
         * one on datahora for ordering or ranges by time. It is called only from step 42, whose
         * catch handles a throw.
         */
        fun createIndexes42(db: SQLiteDatabase) {
            //---------------------------------
            // Docs
            //---------------------------------
            db.execSQL("CREATE INDEX documentos_doc_serie ON documentos (doc, serie)")
            db.execSQL("CREATE INDEX documentos_datahora ON documentos (datahora)")
        }

        /**
         * Indexes numero, doc and serie on both documentos and documentos_vendas with numero
         * first, so looking up one numbered document of a given type and series uses all three
         * columns.
         */
        fun createIndexes43(db: SQLiteDatabase) {
            //---------------------------------
            // numero - series
            //---------------------------------
            db.execSQL("CREATE INDEX documentos_numdocserie ON documentos (numero, doc, serie)")
            db.execSQL("CREATE INDEX vendas_numdocserie ON documentos_vendas (numero, doc, serie)")
        }

        /**
         * Copies impressoras into a new table, maps its codigo column to printer_code with
         * profile_id set to NULL, then swaps the tables inside its own transaction. The inner try
         * lets the cleanup decide whether to drop the copy.
         */
        fun migrateImpressorasTable(db: SQLiteDatabase) {
            // Records whether the original impressoras table is gone, which decides whether the
            // copy may be removed.
            var oldTableDropped = false
            db.beginTransaction()
            try {
                try {
                    // Create new impressoras table
                    db.execSQL("""
                        CREATE TABLE impressoras_temp (
                            printer_code INTEGER,
                            printer TEXT,
                            centro_prod INTEGER,
                            profile_id INTEGER,
                            lastupdate TEXT,
                            sync INTEGER DEFAULT 0
                        )
                    """.trimIndent())

                    // Migrate data - codigo → printer_code, set profile_id to NULL
                    db.execSQL("""
                        INSERT INTO impressoras_temp (printer_code, printer, centro_prod, profile_id, lastupdate, sync)
                        SELECT codigo, printer, centro_prod, NULL, lastupdate, sync FROM impressoras
                    """.trimIndent())

                    db.execSQL("DROP TABLE impressoras")
                    // Set right after the drop succeeds and before the rename, so a failing rename
                    // leaves oldTableDropped true and the data kept in impressoras_temp.
                    oldTableDropped = true
                    db.execSQL("ALTER TABLE impressoras_temp RENAME TO impressoras")
                } catch (err: Exception) {
                    Logger.e("DBUpgrader", "Error migrating impressoras table", err)
                    // Undo a partial copy while the old table is still there; after the drop the
                    // copy holds the only data, so it stays.
                    if (!oldTableDropped) db.execSQL("DROP TABLE IF EXISTS impressoras_temp")
                }
                // Marked successful even after a failure: this runs nested in onUpgrade's
                // transaction, and a failed nested transaction rolls back the whole upgrade.
                db.setTransactionSuccessful()
            } finally {
                // Runs on every path, including when the cleanup DROP in the catch throws, so
                // beginTransaction is always paired with endTransaction.
                db.endTransaction()
            }
        }
    }
}
