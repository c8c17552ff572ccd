/*
 * Keeps one SQLite database for the whole process and acts as the program's entry point to it.
 * getInstance lazily builds a single DbAdapter. Its open creates or upgrades the schema through
 * the nested DatabaseHelper and then hands the same SQLiteDatabase handle to every per-table
 * adapter object. Most public methods forward to those objects, sometimes adding the session's
 * user or the current store first. The rest run SQL directly on the shared handle: backup-log and
 * backup-password bookkeeping, field encryption of client and document contact data, reference
 * checks before master data is deleted, and a generic row export. Every use of db!!, mDbHelper!!
 * or appContext!! relies on open having run first, which getInstance ensures.
 */
package pt.dorririx.zsposmobile.db

import android.content.ContentValues
import android.content.Context
import android.database.CursorWindow
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File
import java.time.LocalDateTime
import java.util.Date
import java.time.ZoneId
import kotlin.jvm.JvmStatic
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterATConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterCompensacoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterComplementares
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentosPagamento
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterFastModePayments
import pt.dorririx.zsposmobile.db.tables.DbAdapterFeapDocStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterFreebeeControl
import pt.dorririx.zsposmobile.db.tables.DbAdapterIngredientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterMoradasClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterMotivosMovCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrefProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoOpcoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoUnidade
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosPropriedades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFT
import pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasCombustivel
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterTicketBAI
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.SimpleCrypto
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.TaxaCombustivel
import pt.dorririx.zsposmobile.models.Stock
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica
import pt.dorririx.zsposmobile.models.ProductStockResponse
import pt.dorririx.zsposmobile.models.ProductStockRequest
import pt.dorririx.zsposmobile.models.Numdocserie
import pt.dorririx.zsposmobile.models.DocMovimentosPropriedades
import pt.dorririx.zsposmobile.models.BackupLog
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.Familia
import pt.dorririx.zsposmobile.models.LicenceInfo
import pt.dorririx.zsposmobile.models.Oferta
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.Property
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.models.TechnicalCard
import pt.dorririx.zsposmobile.models.Unidade
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.tools.md5

/**
 * Facade for the application SQLiteDatabase. Delegates to per-table adapter objects.
 */
class DbAdapter private constructor() {

    /**
     * The one open handle. open replaces it, and each table adapter gets it by reference, so after
     * any open the adapters must be handed the new one, which open does through injectSubAdapters.
     */
    private var db: SQLiteDatabase? = null
    /**
     * Owns the database file. deleteDatabase closes it before the file is removed, and open
     * replaces it with a new helper each time.
     */
    private var mDbHelper: DatabaseHelper? = null
    /** Application context of the last open, for the calls that take no context. */
    private var appContext: Context? = null

    /**
     * Process-wide state: the singleton plus the schema version and file name that DatabaseHelper
     * is built with.
     */
    companion object {
        /**
         * The version given to SQLiteOpenHelper. A new install runs onCreate and is stamped with
         * this number; an older file goes through onUpgrade from its stored version up to this
         * one. Any schema change needs this value raised together with matching edits in onCreate
         * and DBUpgrader.
         */
        private const val DATABASE_VERSION = 91
        /**
         * File name of the database in the app's database directory. deleteDatabase removes the
         * file under this same name through Context.deleteDatabase.
         */
        private const val DATABASE_NAME = "autovenda_db"

        /**
         * Set once by getInstance and never cleared, so close does not make getInstance build a
         * new instance.
         */
        private var mInstance: DbAdapter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DbAdapter {
            // The first call opens the database here, which also creates or upgrades the schema.
            // Any SQLException from that escapes from getInstance and leaves mInstance null, so
            // the next call tries again.
            if (mInstance == null) {
                mInstance = DbAdapter().open(context)
                // Runs once, only after the first successful open. Because the field it changes is
                // static, the wider window size applies to cursor windows created later anywhere
                // in the process.
                updateCursorSize()
            }
            // Not null here: either it was already set, or the branch above has just assigned it.
            return mInstance!!
        }

        /**
         * Uses reflection on CursorWindow's private static sCursorWindowSize and sets it to 1024 *
         * 1024 * 4 = 4,194,304 bytes. Then rows or result sets larger than the platform default
         * can still fit in one cursor window.
         */
        private fun updateCursorSize() {
            try {
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                // The field is private, so access has to be forced before set. set(null, ...) is
                // used because the field is static and has no instance.
                field.isAccessible = true
                field.set(null, 1024 * 1024 * 4)
            } catch (e: Exception) {
                // If the field is missing or cannot be written on this platform version, the
                // failure is only logged and the default window size stays in force.
                Logger.e("updateCursorSize fails", e)
            }
        }
    }

    /**
     * Can be called more than once: each call replaces the helper and the handle and re-injects
     * the table adapters. deleteDatabase uses this to start over on a new file.
     */
    @Throws(SQLException::class)
    fun open(context: Context): DbAdapter {
        // Any connection left from an earlier open is closed before the new helper is built, so
        // two connections from this class never stay open side by side.
        db?.let { if (it.isOpen) it.close() }
        // Kept for the calls that take no context: deleteDatabase(), demo and offline data, and
        // the ATCUD check. The application context is preferred, and the passed context is the
        // fallback if it is null.
        appContext = context.applicationContext ?: context
        mDbHelper = DatabaseHelper(context)
        // Write-ahead logging is switched on before the database is fetched, so it takes effect
        // when the helper opens the connection below.
        mDbHelper!!.setWriteAheadLoggingEnabled(true)
        // Fetching the writable database is what creates the file and runs onCreate or onUpgrade.
        // A schema error thrown there surfaces from this line, before any table adapter has been
        // given the handle.
        db = mDbHelper!!.writableDatabase!!
        // Together with WAL, synchronous NORMAL skips an fsync on every commit. The file stays
        // consistent after a crash, but the latest commits can be lost on a power failure.
        db!!.execSQL("PRAGMA synchronous = NORMAL")
        // Comes last, once the handle is open and the schema is current. Every table adapter then
        // reads and writes through this exact handle.
        injectSubAdapters(db!!)
        return this
    }

    /**
     * Each table adapter is a singleton object that keeps its own reference to the database. An
     * adapter left out of this list would not get the handle of the latest open.
     */
    private fun injectSubAdapters(db: SQLiteDatabase) {
        DbAdapterEmpregado.setDB(db)
        DbAdapterATCUD.setDB(db)
        DbAdapterCaixa.setDB(db)
        DbAdapterClientes.setDB(db)
        DbAdapterCompensacoes.setDB(db)
        DbAdapterComplementares.setDB(db)
        DbAdapterConsumo.setDB(db)
        DbAdapterDocumentos.setDB(db)
        DbAdapterDocumentosPagamento.setDB(db)
        DbAdapterEntidades.setDB(db)
        DbAdapterExemptionReasons.setDB(db)
        DbAdapterFamilias.setDB(db)
        DbAdapterFeapDocStatus.setDB(db)
        DbAdapterIngredientes.setDB(db)
        DbAdapterLicence.setDB(db)
        DbAdapterMoradasClientes.setDB(db)
        DbAdapterMovimentoPropriedade.setDB(db)
        DbAdapterMotivosMovCaixa.setDB(db)
        DbAdapterOfertas.setDB(db)
        DbAdapterPaymentTypes.setDB(db)
        DbAdapterPrinterConfig.setDB(db)
        DbAdapterProdutos.setDB(db)
        DbAdapterProdutosCarateristicas.setDB(db)
        DbAdapterProdutosPropriedades.setDB(db)
        DbAdapterProdutoUnidade.setDB(db)
        DbAdapterPropriedade.setDB(db)
        DbAdapterSAFT.setDB(db)
        DbAdapterSessao.setDB(db)
        DbAdapterStocks.setDB(db)
        DbAdapterStore.setDB(db)
        DbAdapterTaxasCombustivel.setDB(db)
        DbAdapterTaxasIva.setDB(db)
        DbAdapterUnidades.setDB(db)
        DbAdapterVendas.setDB(db)
        DbAdapterATConfig.setDB(db)
        DbAdapterFastModePayments.setDB(db)
        DbAdapterNumDocSerie.setDB(db)
        DbAdapterProdutoOpcoes.setDB(db)
        DbAdapterTicketBAI.setDB(db)
        DbAdapterSAFE.setDB(db)
        DbAdapterStoreFlags.setDB(db)
        DbAdapterScheduleTask.setDB(db)
        DbAdapterPrefProfiles.setDB(db)
        DbAdapterProductionCenters.setDB(db)
        DbAdapterFreebeeControl.setDB(db)
        DbAdapterPrinterProfiles.setDB(db)
    }

    /**
     * Null only before the first open. After close it still returns the same handle, now closed.
     */
    fun getDatabase(): SQLiteDatabase? = db

    /** Property forms of the getters below, for the Kotlin callers that read them so. */
    val database: SQLiteDatabase?
        @JvmName("databaseProperty") get() = getDatabase()
    /**
     * Like the other property forms here, each read calls the method again, so the file size,
     * record count, logs and password value are fetched fresh every time, with no caching.
     */
    val databaseSizeBytes: Long
        @JvmName("databaseSizeBytesProperty") get() = getDatabaseSizeBytes()
    val totalRecordCount: Long
        @JvmName("totalRecordCountProperty") get() = getTotalRecordCount()
    val backupLogs: ArrayList<BackupLog>
        @JvmName("backupLogsProperty") get() = getBackupLogs()
    val savedDecryptionPassword: String
        @JvmName("savedDecryptionPasswordProperty") get() = getSavedDecryptionPassword()
    /**
     * Counts the dblog rows of type import on every read; see getBDImportCount.
     */
    val bdImportCount: Int
        @JvmName("bdImportCountProperty") get() = getBDImportCount()
    /** The session's user; a caller without a session fails here, as it would on the user. */
    val userInSession: User
        @JvmName("userInSessionProperty") get() = DbAdapterSessao.getUserInSession()!!

    // Delegations to the table adapters under the names the callers use.
    fun InsertDocumento(doc: Documento?) = DbAdapterDocumentos.insertDocumento(doc)

    /**
     * Addresses one document by its type code, series and number; the store is not part of this
     * lookup.
     */
    fun getDocument(doc: String, serie: String, num: Int): Documento? = DbAdapterDocumentos.getDocument(doc, serie, num)
    fun getDocumentsHeadersFromDateCount(date: String?, doctype: String?) = DbAdapterDocumentos.getDocumentsHeadersFromDateCount(date, doctype)
    fun getDocumentsHeadersFromDate(date: String?, doctype: String?) = DbAdapterDocumentos.getDocumentsHeadersFromDate(date, doctype)

    fun isContaPedida(): Boolean = DbAdapterDocumentos.isContaPedida()

    fun ClearConsumo() = DbAdapterConsumo.clearConsumo()

    /** The product for the session's user and store; null without a store. */
    fun getProduct(codigo: Int): Produto? =
        DbAdapterStore.getStore()?.let { DbAdapterProdutos.getProduct(codigo, DbAdapterSessao.getUserInSession(), it) }

    // Returns nothing, so Java callers see it under its own name (a kotlin.Result return is name-mangled).
    fun insertConsumo(consumo: Consumo, selected: Int, oferta: Boolean) {
        // The fourth argument is always false for calls made through this class; only direct
        // callers of DbAdapterConsumo can pass anything else.
        DbAdapterConsumo.insertConsumo(consumo, selected, oferta, false)
    }

    fun deleteConsumo(consumo: Consumo?) = DbAdapterConsumo.deleteConsumo(consumo)

    /**
     * Always passes null to groupConsumo; what null selects is decided inside DbAdapterConsumo.
     */
    fun groupConsumo() = DbAdapterConsumo.groupConsumo(null)

    fun unselectAllConsumo() = DbAdapterConsumo.unselectAllConsumo()
    fun productByNameExists(name: String) = DbAdapterProdutos.productByNameExists(name)

    /** The product with exactly this description, for the session's user and store; null without a store. */
    fun getProductByName(name: String): Produto? =
        DbAdapterStore.getStore()?.let { DbAdapterProdutos.getProductByName(name, DbAdapterSessao.getUserInSession(), it) }

    fun getCaixaSessoes(data: String) = DbAdapterCaixa.getCaixaSessoes(data)

    fun insertAtcudDataClass(data: AtcudDataClass, fromService: Boolean) = DbAdapterATCUD.insertAtcudDataClass(data, fromService)

    /** The global transport guides (GT/GR) that the current sale can reference. */
    val guiasGlobaisReferenciar: ArrayList<Documento>
        get() = DbAdapterDocumentos.getGuiasGlobaisToRef()

    /**
     * Turns the sigla into a DocType and checks it against the current store, using the context of
     * the last open. The store argument is null when no store is saved.
     */
    fun hasAtcudForDocSigla(sigla: String): Boolean =
        DbAdapterATCUD.hasAtcudForDocType(DocType.getDocTypeBySigla(sigla), appContext, DbAdapterStore.getStore())

    // The facade calls of the sync and older screens, delegated to the table adapters.
    fun DeleteAllStocks() = DbAdapterStocks.deleteAllStocks()
    fun DeleteSession() = DbAdapterSessao.deleteSession()
    /**
     * The client is stored under the given store code, which the caller supplies rather than it
     * being read from the current store.
     */
    fun InsertCliente(item: Cliente?, codigoLoja: Int) = DbAdapterClientes.insertCliente(item, codigoLoja)
    fun InsertEmpregado(emp: Operator) = DbAdapterEmpregado.insertEmpregado(emp)
    fun InsertExemptionReason(reason: ExemptionReason) = DbAdapterExemptionReasons.insertExemptionReason(reason)
    fun InsertFamilia(familia: Familia) = DbAdapterFamilias.insertFamilia(familia)
    fun InsertProduto(produto: Produto) = DbAdapterProdutos.insertProduto(produto)
    fun InsertPropriedade(propriedade : Property) = DbAdapterPropriedade.insertPropriedade(propriedade)
    fun InsertTaxaIva(taxa: TaxaIva) = DbAdapterTaxasIva.insertTaxaIva(taxa)
    fun SessionLogoff() = DbAdapterSessao.sessionLogoff()
    fun SetLastDeletedDate(entity: String, data: String?) = DbAdapterEntidades.setLastDeletedDate(entity, data)
    fun SetLastInsertDate(entidade: String, data: String?) = DbAdapterEntidades.setLastInsertDate(entidade, data)
    fun deleteClients(clients: List<Cliente>) = DbAdapterClientes.deleteClients(clients)
    fun deleteDocumentsBeforeDate(dateStr: String): Int = DbAdapterDocumentos.deleteDocumentsBeforeDate(dateStr)
    fun deleteEmpregados(empregados: List<Operator>) = DbAdapterEmpregado.deleteEmpregados(empregados)
    fun deleteExemptionReasons(exemptionReasons: List<ExemptionReason>) = DbAdapterExemptionReasons.deleteExemptionReasons(exemptionReasons)
    fun deleteFamilias(familias: List<Familia>) = DbAdapterFamilias.deleteFamilias(familias)
    fun deleteMotivosMovCaixa(motivos: List<MotivoMovCaixa>) = DbAdapterCaixa.deleteMotivosMovCaixa(motivos)
    fun deleteNegativeClientes() = DbAdapterClientes.deleteNegativeClientes()
    fun deletePaymentTypes(paymentTypes: List<PaymentType>) = DbAdapterPaymentTypes.deletePaymentTypes(paymentTypes)
    fun deleteProdutos(produtos: List<Produto>) = DbAdapterProdutos.deleteProdutos(produtos)
    fun deleteProperties(properties: List<Property>) = DbAdapterPropriedade.deleteProperties(properties)
    fun deleteTaxasIva(taxas: List<TaxaIva>) = DbAdapterTaxasIva.deleteTaxasIva(taxas)
    fun deleteUnits(units: List<Unidade>) = DbAdapterUnidades.deleteUnits(units)
    fun getAtcudForDocSerieAno(doc: String?, serie: String?, ano: String?): String = DbAdapterATCUD.getAtcudForDocSerieAno(doc, serie, ano)
    fun getAtcudsToSync(): ArrayList<AtcudDataClass> = DbAdapterATCUD.getAtcudsToSync()
    fun getCaixaDia(data: String): CaixaDia? = DbAdapterCaixa.getCaixaDia(data)
    fun getClienteFromCodigo(codigo: Int): Cliente? = DbAdapterClientes.getClienteFromCodigo(codigo)
    fun getClientesFromNif(text: String?, incBloqueados: Boolean): ArrayList<Cliente> = DbAdapterClientes.getClientesFromNif(text, incBloqueados)
    fun getClientesToSync(): ArrayList<Cliente> = DbAdapterClientes.getClientesToSync()
    fun getClientesToSyncCount(): Int = DbAdapterClientes.getClientesToSyncCount()
    /**
     * Copies the adapter's result into a new ArrayList so the return type is ArrayList. The same
     * copying recurs in several calls below, and callers can change the copy without touching the
     * adapter's list.
     */
    fun getDaysToSync(loja:Int): ArrayList<CaixaDia> = ArrayList(DbAdapterCaixa.getDaysToSync(loja))
    fun getDividaCliente(codigoCliente: Int): Double = DbAdapterClientes.getDividaCliente(codigoCliente)
    /**
     * The sigla is turned into a DocType before the query, and the result is copied into a new
     * ArrayList.
     */
    fun getDocumentsContaCorrente(client: Cliente, sigla: String): ArrayList<Documento> =
        ArrayList(DbAdapterDocumentos.getDocumentsContaCorrente(client, DocType.getDocTypeBySigla(sigla)))
    fun getDocumentsToSyncAT(fromDate: LocalDateTime) = DbAdapterDocumentos.getDocumentsToSyncAT(fromDate)
    fun getDocumentsToSyncATCount(date: LocalDateTime): Int = DbAdapterDocumentos.getDocumentsToSyncATCount(date)
    fun getDocumentsToSyncCount(): Int = DbAdapterDocumentos.getDocumentsToSyncCount()
    fun getEmpregado(codigo: Int): Operator? = DbAdapterEmpregado.getEmpregado(codigo)
    fun getEmpregadoPermissions(codigoEmpregado: Int): LinkedHashSet<Operator.Permissao> = DbAdapterEmpregado.getEmpregadoPermissions(codigoEmpregado)
    fun getEmpregados(): ArrayList<Operator> = DbAdapterEmpregado.getEmpregados()
    fun getEmpregadosActivos(): ArrayList<Operator> = DbAdapterEmpregado.getEmpregadosActivos()
    fun getEntityDelete(table: String): ArrayList<String> = ArrayList(DbAdapterEntidades.getEntityDelete(table))
    fun getExemptionsToSync(): ArrayList<ExemptionReason> = ArrayList(DbAdapterExemptionReasons.getExemptionsToSync())
    fun getFamilia(codigo: Int): Familia? = DbAdapterFamilias.getFamilia(codigo)
    fun getFamiliesToSync(): ArrayList<Familia> = DbAdapterFamilias.getFamiliesToSync()
    fun getFamiliesToSyncCount(): Int = DbAdapterFamilias.getFamiliesToSyncCount()
    fun getGuiasGlobaisValidas(): ArrayList<Documento> = ArrayList(DbAdapterDocumentos.getGuiasGlobaisValidas())
    fun getLastDocumentDate(): String = DbAdapterDocumentos.getLastDocumentDate()
    fun getLastTaxaIva(): TaxaIva? = DbAdapterTaxasIva.getLastTaxaIva()
    fun getLastUser(): User? = DbAdapterSessao.getLastUser()
    fun getLicence(): LicenceInfo? = DbAdapterLicence.getLicence()
    fun getMotivosMovCaixaToSync(): ArrayList<MotivoMovCaixa> = DbAdapterMotivosMovCaixa.getMotivosMovCaixaToSync()
    fun getOfertasToSync(): ArrayList<Oferta> = ArrayList(DbAdapterOfertas.getOfertasToSync())
    fun getOperatorsToSync(): ArrayList<Operator> = DbAdapterEmpregado.getOperatorsToSync()
    fun getPaymentTypes(): ArrayList<PaymentType> = ArrayList(DbAdapterPaymentTypes.getPaymentTypes())
    fun getPrinterConfigsToSync(): ArrayList<PrinterConfig> = ArrayList(DbAdapterPrinterConfig.getPrinterConfigsToSync())
    fun getProductsToSyncCount(): Int = DbAdapterProdutos.getProductsToSyncCount()
    fun getSessionsToSync(loja:Int): ArrayList<CaixaSessao> = ArrayList(DbAdapterCaixa.getSessionsToSync(loja))
    fun getStore(): Store? = DbAdapterStore.getStore()
    fun getTaxasIvaToSync(): ArrayList<TaxaIva> = ArrayList(DbAdapterTaxasIva.getTaxasIvaToSync())
    fun getTaxasIvaToSyncCount(): Int = DbAdapterTaxasIva.getTaxasIvaToSyncCount()
    fun getTechnicalCardsToSync(): ArrayList<TechnicalCard> = ArrayList(DbAdapterProdutos.getTechnicalCardsToSync())
    fun getUnitsToSync(): ArrayList<Unidade> = ArrayList(DbAdapterUnidades.getUnitsToSync())
    fun getUserInSession(): User? = DbAdapterSessao.getUserInSession()
    fun inSession(): Boolean = DbAdapterSessao.inSession()
    fun insertDayFromSync(day: CaixaDia): Boolean = DbAdapterCaixa.insertDayFromSync(day)
    fun insertMotivosMovimentoCaixaFromAPI(reasons: List<MotivoMovCaixa>) = DbAdapterMotivosMovCaixa.insertMotivosMovimentoCaixaFromAPI(reasons)
    /** One reason, as the older sync inserts them. */
    fun insertMotivosMovimentoCaixaFromAPI(reason: MotivoMovCaixa) = DbAdapterMotivosMovCaixa.insertMotivosMovimentoCaixaFromAPI(listOf(reason))
    /**
     * Records a cash movement of valor for the given day, operator and reason, and returns the
     * adapter's Long result unchanged. dataHora may be null and is passed through as given.
     */
    fun insertMovimentoCaixa(valor: Double, operator: Operator, caixadia: CaixaDia, reason: MotivoMovCaixa, dataHora: String?): Long = DbAdapterCaixa.insertMovimentoCaixa(valor, operator, caixadia, reason, dataHora)
    fun insertOrUpdatePrinterConfig(config: PrinterConfig?, fromPrefs: Boolean) = DbAdapterPrinterConfig.insertOrUpdatePrinterConfig(config, fromPrefs)
    fun insertPaymentTypes(paymentTypes: List<PaymentType>) = DbAdapterPaymentTypes.insertPaymentTypes(paymentTypes)
    fun insertSessionFromSync(session: CaixaSessao): Boolean = DbAdapterCaixa.insertSessionFromSync(session)
    fun insertUnidade(unit: Unidade) = DbAdapterUnidades.insertUnidade(unit)
    fun reopenDay(datahora: String) = DbAdapterCaixa.reopenDay(datahora)
    fun resetATCUDS() = DbAdapterEntidades.resetATCUDS()
    fun resetClients() = DbAdapterEntidades.resetClients()
    fun resetDocPrinterConfig() = DbAdapterEntidades.resetDocPrinterConfig()
    fun resetDocumentos() = DbAdapterEntidades.resetDocumentos()
    fun resetEmployees() = DbAdapterEntidades.resetEmployees()
    fun resetEntityDelete() = DbAdapterEntidades.resetEntityDelete()
    fun resetExemptionReasons() = DbAdapterEntidades.resetExemptionReasons()
    fun resetFamilies() = DbAdapterEntidades.resetFamilies()
    /**
     * Unlike the reset calls around it, which go to DbAdapterEntidades, this one goes to the
     * documents adapter and is limited to one store code.
     */
    fun resetInSyncStatus(loja: Int) = DbAdapterDocumentos.resetInSyncStatus(loja)
    fun resetMotivosMovimentoCaixa() = DbAdapterEntidades.resetMotivosMovimentoCaixa()
    fun resetNumDocSeries() = DbAdapterEntidades.resetNumDocSeries()
    fun resetOfertas() = DbAdapterEntidades.resetOfertas()
    fun resetOperators() = DbAdapterEntidades.resetOperators()
    fun resetPaymentTypes() = DbAdapterEntidades.resetPaymentTypes()
    fun resetProducts() = DbAdapterEntidades.resetProducts()
    fun resetProperiesMovements() = DbAdapterEntidades.resetProperiesMovements()
    fun resetProperties() = DbAdapterEntidades.resetProperties()
    fun resetSalesSessions() = DbAdapterEntidades.resetSalesSessions()
    fun resetTaxes() = DbAdapterEntidades.resetTaxes()
    fun resetUnits() = DbAdapterEntidades.resetUnits()
    fun setAtcudsSynced(datas: ArrayList<AtcudDataClass>) = DbAdapterATCUD.setAtcudsSynced(datas)
    fun setClientsSynced(clients: ArrayList<Cliente>) = DbAdapterClientes.setClientsSynced(clients)
    fun setCurrentSessionToSync() = DbAdapterCaixa.setCurrentSessionToSync()
    fun setDaysSynced(days:List<CaixaDia>) = DbAdapterCaixa.setDaysSynced(days)
    fun setDocumentInSync(doc: Documento) = DbAdapterDocumentos.setDocumentInSync(doc)
    /**
     * Records that a row with this code was deleted from the named table, in the list that
     * getEntityDelete reads back.
     */
    fun setEntityDeleted(table: String, code: String) = DbAdapterEntidades.setEntityDeleted(table, code)
    fun setExemptionsSynced(exemptions: List<ExemptionReason>) = DbAdapterExemptionReasons.setExemptionsSynced(exemptions)
    fun setFamiliesSynced(familias: ArrayList<Familia>) = DbAdapterFamilias.setFamiliesSynced(familias)
    fun setLicence(lic: LicenceInfo) = DbAdapterLicence.setLicence(lic)
    fun setMotivosMovCaixaSynced(motivos: ArrayList<MotivoMovCaixa>) = DbAdapterMotivosMovCaixa.setMotivosMovCaixaSynced(motivos)
    fun setOfertasSync(ofertas: List<Oferta>) = DbAdapterOfertas.setOfertasSync(ofertas)
    fun setOperatorsSynced(operators : ArrayList<Operator>) = DbAdapterEmpregado.setOperatorsSynced(operators)
    fun setPrinterConfigsSynced(list: List<PrinterConfig>) = DbAdapterPrinterConfig.setPrinterConfigsSynced(list)
    fun setProductsSynced(produtos: List<Produto>) = DbAdapterProdutos.setProductsSynced(produtos)
    fun setSessionsSynced(sessions:List<CaixaSessao>) = DbAdapterCaixa.setSessionsSynced(sessions)
    fun setTaxasIvaSynced(taxas: List<TaxaIva>) = DbAdapterTaxasIva.setTaxasIvaSynced(taxas)
    fun setUnitsSynced(unidades: List<Unidade>) = DbAdapterUnidades.setUnitsSynced(unidades)
    /**
     * The session user written here is the one that the product lookups in this class later pass
     * to the product adapters.
     */
    fun setUserInSession(user: User) = DbAdapterSessao.setUserInSession(user)
    fun updateProductBasePrices(produtos: List<Produto>): Boolean = DbAdapterProdutos.updateProductBasePrices(produtos)
    fun updateProductPrices(produtos: List<Produto>, semIva: Boolean): Boolean = DbAdapterProdutos.updateProductPrices(produtos, semIva)
    // The calls of the older sync (zapi.Sync, zapi.Zapi) and screens, in the forms they use.
    fun DeleteAllTechnicalCards() = DbAdapterIngredientes.deleteAllTechnicalCards()
    /**
     * Hands the whole list to the ingredients adapter in one call.
     */
    fun InsertTechnicalCard(tcs: List<TechnicalCard>) = DbAdapterIngredientes.insertTechnicalCards(tcs)
    /**
     * Each DocMovimentosPropriedades carries its own movement list, and these are flattened into
     * one list in order. For example, two documents with 3 and 1 movements give one insert call
     * with 4 entries.
     */
    fun InsertDocMovimentosPropriedades(docs: List<DocMovimentosPropriedades>) =
        DbAdapterMovimentoPropriedade.insertMovimentosForMobile(docs.flatMap { it.movimentos })
    /** Stores the series with the given sync flag. */
    fun InsertNumDocSeries(nds: Numdocserie, sync: Int) {
        // Overwrites the sync field of the caller's own object before storing it, so the caller
        // sees the new flag afterwards.
        nds.sync = sync
        DbAdapterNumDocSerie.insertNumDocSeries(nds)
    }
    /** The stock figures the back office sent, written as the sync's Stock records. */
    fun InsertProductsStocks(stocks: List<ProductStockResponse>) =
        DbAdapterStocks.insertProductsStocksFromSync(stocks.map {
            // Arguments are passed by position, so their order must match Stock's constructor.
            // Only these eight values are carried over from each response.
            Stock(it.produto, it.loja, it.armazem, it.uid_caracteristica, it.stock, it.stkmin, it.stkmax, it.data)
        })
    /** The product / characteristic entries whose stock is asked from the back office. */
    fun getProductsStockToSync(): ArrayList<ProductStockRequest> =
        DbAdapterProdutos.getProductsStockToSync(DbAdapterSessao.getUserInSession()).mapTo(ArrayList()) {
            // Only product, store, warehouse and characteristic are copied into each request; any
            // other request fields keep their defaults.
            ProductStockRequest().apply {
                produto = it.produto
                loja = it.loja
                armazem = it.armazem
                uid_caracteristica = it.uid_caracteristica
            }
        }
    /**
     * Fuel taxes use their own adapter and table, taxascombustiveis, separate from the VAT rates
     * in taxasiva.
     */
    fun deleteTaxasCombustiveis(taxas: List<TaxaCombustivel>) = DbAdapterTaxasCombustivel.deleteTaxasCombustiveis(taxas)
    fun insertTaxaCombustivel(taxa: TaxaCombustivel) = DbAdapterTaxasCombustivel.insertTaxaCombustivel(taxa)
    /**
     * Addresses a cash session by its idcx and date; the return type is not nullable, so the
     * adapter has to return a value.
     */
    fun getCaixaSessao(idcx: Int, data: String): CaixaSessao = DbAdapterCaixa.getCaixaSessao(idcx, data)
    /**
     * Documents to send: the annulled ones still to sync when anulados is true, otherwise the next
     * pending one; limit > 0 keeps at most that many.
     */
    fun getDocumentsToSync(anulados: Boolean, limit: Int): ArrayList<Documento> {
        // The two sources are different queries, and only the chosen one runs.
        val docs = if (anulados) DbAdapterDocumentos.getDocsAnuladosToSync() else DbAdapterDocumentos.getNextDocumentToSync()
        // Zero or a negative limit means no cap. For example, limit 5 over 12 pending annulled
        // documents returns the first 5 in the adapter's order, and limit 0 returns all 12.
        return ArrayList(if (limit > 0) docs.take(limit) else docs)
    }
    /**
     * With no arguments this takes the adapter's overall last document; the overload below narrows
     * it to one type, series and store.
     */
    fun getLastDocument(): Documento? = DbAdapterDocumentos.getLastDocument()
    fun getLastDocument(doc: String, serie: String, loja: Int): Documento? = DbAdapterDocumentos.getLastDocument(doc, serie, loja)
    /** The product with this bar code for the session's user and store; null without a store. */
    fun getProductByBarCode(bcode: String?): Produto? =
        DbAdapterStore.getStore()?.let { DbAdapterProdutos.getProductByBarCode(bcode, DbAdapterSessao.getUserInSession(), it) }
    /**
     * Uses the session's user but, unlike the product lookups by code, name or bar code, takes no
     * store and so needs none.
     */
    fun getProductCaracteristicaByBarcode(barcode: String): ProdutoCaracteristica? =
        DbAdapterProdutosCarateristicas.getProductCaracteristicaByBarcode(barcode, DbAdapterSessao.getUserInSession())
    /** The products to send for the session's user and store; none without a store. */
    fun getProductsToSync(): ArrayList<Produto> =
        DbAdapterStore.getStore()?.let { ArrayList(DbAdapterProdutos.getProductsToSync(DbAdapterSessao.getUserInSession(), it)) } ?: ArrayList()
    /**
     * The total of the current lines for one subaccount, as computed by the consumption adapter.
     */
    fun getTotalConsumo(subcontaId: Int): Double = DbAdapterConsumo.getTotalConsumo(subcontaId)
    /**
     * Counts by loading the full list of units to sync and taking its size, instead of running a
     * count query as the other *ToSyncCount calls do.
     */
    fun getUnitsToSyncCount(): Int = DbAdapterUnidades.getUnitsToSync().size
    /** Marks the document synced; the table writes sync = 0, the only value the callers pass. */
    fun setDocumentoSynced(doc: Documento, @Suppress("UNUSED_PARAMETER") sync: Int) = DbAdapterDocumentos.setDocumentoSynced(doc)
    /** Records the last sync of the current store, as a local date-time like the Synchronizer's. */
    fun setLastSync(date: Date) =
        DbAdapterStore.setLastSync(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()), DbAdapterStore.getCurrentStoreCode())
    /**
     * Goes to saveStore, whose result the product lookups above read back through getStore.
     */
    fun setStore(store: Store) = DbAdapterStore.saveStore(store)
    fun getProductsPvpByTax(iva: Double): MutableList<Produto> = DbAdapterProdutos.getProductsPricesByTax(iva)
    fun getProductsPvpSivaByTax(iva: Double): MutableList<Produto> = DbAdapterProdutos.getProductsPricesByTax(iva)
    /** False when the update threw (logged), so the caller can fail its work. */
    fun updateTaxaIVA(taxOrigin: Double, taxTarget: Double): Boolean = try {
        // Whatever updateTaxaIVA returns is not used; true only means that no SQLException
        // escaped.
        DbAdapterTaxasIva.updateTaxaIVA(taxOrigin, taxTarget); true
    } catch (e: SQLException) {
        // Only SQLException is caught; any other exception still propagates to the caller.
        Logger.e(e); false
    }

    /**
     * The documents compensated against one document, addressed by store, document type, series
     * and number. The result is copied into a new ArrayList.
     */
    fun getDocumentosCompensadosFromDocSerieNum(loja: Int, docType: String, serie: String, numero: Int): ArrayList<Documento> =
        ArrayList(DbAdapterCompensacoes.getDocumentosCompensadosFromDocSerieNum(loja, docType, serie, numero))

    /** Last insert date of an entity, as DbAdapterEntidades keeps it. */
    fun GetLastInsertDate(entidade: String): String = DbAdapterEntidades.getLastInsertDate(entidade)

    /** Last delete date of an entity, as DbAdapterEntidades keeps it. */
    fun getLastDeletedDate(entidade: String): String = DbAdapterEntidades.getLastDeletedDate(entidade)

    fun getConsumoToDisplay(): ArrayList<Consumo> = ArrayList(DbAdapterConsumo.getConsumoToDisplay())

    fun getLastDia(): CaixaDia? = DbAdapterCaixa.getLastDia()

    /** deleteDatabase with the context of the last open. */
    fun deleteDatabase(): Boolean = deleteDatabase(appContext!!)

    /**
     * Needs a prior open for appContext. The country code is passed on as given, null included.
     */
    fun createDemoData(pais: String?) = DemoDataBuilder.createDemoData(appContext!!, pais)

    /**
     * Also relies on appContext from the last open, like createDemoData.
     */
    fun createOfflineData(store: Store, licence: LicenceInfo) = DemoDataBuilder.createOfflineData(store, licence, appContext!!)

    /**
     * Measures only the main database file on disk. With WAL on, pages still waiting in the -wal
     * file are not counted. No handle or no file gives 0.
     */
    fun getDatabaseSizeBytes(): Long {
        val d = db ?: return 0L
        val f = File(d.path)
        return if (f.exists()) f.length() else 0L
    }

    fun getTotalRecordCount(): Long {
        val d = db ?: return 0L
        val tables = mutableListOf<String>()
        // Lists every user table from sqlite_master and skips SQLite's own sqlite_ tables. Tables
        // that the platform adds itself, such as android_metadata, are still counted.
        val cursor = d.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'", null)
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0))
        }
        // The name cursor is closed before the count loop, so only one cursor is open at a time.
        cursor.close()
        var total = 0L
        // Runs one COUNT(*) per table, with the table name taken from the schema and placed into
        // the SQL. For example, three tables with 10, 0 and 5 rows give 15.
        for (table in tables) {
            val countCursor = d.rawQuery("SELECT COUNT(*) FROM $table", null)
            // COUNT(*) always returns one row, so this branch adds the count of every table, even
            // a table with no rows.
            if (countCursor.moveToFirst()) {
                total += countCursor.getLong(0)
            }
            countCursor.close()
        }
        return total
    }

    @Throws(SQLException::class)
    fun close() {
        // Only the connection is closed. mDbHelper and the table adapters keep their references,
        // and getInstance does not reopen it, so a later use needs open to be called again.
        db?.let { if (it.isOpen) it.close() }
    }

    /**
     * Walks every row of clientes, documentos and clientes_moradas. For each row it replaces the
     * listed contact and address columns with crypto.encrypt(password, value) and writes the row
     * back by its key. Each update commits on its own, so an interruption leaves some rows
     * processed and others not, and running it again encrypts values that are already encrypted.
     */
    fun encryptData(password: String?) {
        val crypto = SimpleCrypto()
        val cv = ContentValues()

        // Only the columns listed here are changed; nome, nif, obs and the other columns keep
        // their stored values.
        db!!.query("clientes", arrayOf("codigo", "morada", "codpostal", "codpostal1", "localidade", "telefone", "fax", "telemovel", "email", "web"), null, null, null, null, null).use { clientes ->
            if (clientes.moveToFirst()) {
                do {
                    // Columns are looked up by name through getColumnIndexOrThrow, so a renamed or
                    // dropped column makes the whole run throw instead of skipping it.
                    cv.put("morada", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("morada"))))
                    cv.put("codpostal", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("codpostal"))))
                    cv.put("codpostal1", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("codpostal1"))))
                    cv.put("localidade", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("localidade"))))
                    cv.put("telefone", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("telefone"))))
                    cv.put("fax", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("fax"))))
                    cv.put("telemovel", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("telemovel"))))
                    cv.put("email", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("email"))))
                    cv.put("web", crypto.encrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("web"))))
                    // clientes is keyed by codigo alone, so each update reaches the single row
                    // just read.
                    db!!.update("clientes", cv, "codigo=?", arrayOf(clientes.getInt(clientes.getColumnIndexOrThrow("codigo")).toString()))
                    // One ContentValues is reused and cleared after each row, so the next update
                    // carries only that row's values.
                    cv.clear()
                } while (clientes.moveToNext())
            }
        }

        // documentos declares no primary key; rows are matched on doc, serie and numero, which are
        // read back as the row's own values.
        db!!.query("documentos", arrayOf("doc", "serie", "numero", "morada", "telefone"), null, null, null, null, null).use { documentos ->
            if (documentos.moveToFirst()) {
                do {
                    cv.put("morada", crypto.encrypt(password, documentos.getString(documentos.getColumnIndexOrThrow("morada"))))
                    cv.put("telefone", crypto.encrypt(password, documentos.getString(documentos.getColumnIndexOrThrow("telefone"))))
                    db!!.update("documentos", cv, "doc=? AND serie=? AND numero=?", arrayOf(documentos.getString(documentos.getColumnIndexOrThrow("doc")), documentos.getString(documentos.getColumnIndexOrThrow("serie")), documentos.getInt(documentos.getColumnIndexOrThrow("numero")).toString()))
                    cv.clear()
                } while (documentos.moveToNext())
            }
        }

        // clientes_moradas has a composite primary key (codigo, cliente), and the update matches
        // on both.
        db!!.query("clientes_moradas", arrayOf("codigo", "cliente", "morada", "codpostal4", "codpostal3", "localidade", "telefone", "fax", "telemovel"), null, null, null, null, null).use { clientesMoradas ->
            if (clientesMoradas.moveToFirst()) {
                do {
                    cv.put("morada", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("morada"))))
                    cv.put("codpostal4", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("codpostal4"))))
                    cv.put("codpostal3", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("codpostal3"))))
                    cv.put("localidade", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("localidade"))))
                    cv.put("telefone", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("telefone"))))
                    cv.put("fax", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("fax"))))
                    cv.put("telemovel", crypto.encrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("telemovel"))))
                    db!!.update("clientes_moradas", cv, "codigo=? AND cliente=?", arrayOf(clientesMoradas.getInt(clientesMoradas.getColumnIndexOrThrow("codigo")).toString(), clientesMoradas.getInt(clientesMoradas.getColumnIndexOrThrow("cliente")).toString()))
                    cv.clear()
                } while (clientesMoradas.moveToNext())
            }
        }
    }

    /**
     * Uses the same tables, columns and row keys as encryptData, with crypto.decrypt in place of
     * encrypt. Every listed value is run through decrypt with the given password and written back,
     * row by row, each update committing on its own.
     */
    fun decryptData(password: String?) {
        val crypto = SimpleCrypto()
        val cv = ContentValues()

        db!!.query("clientes", arrayOf("codigo", "morada", "codpostal", "codpostal1", "localidade", "telefone", "fax", "telemovel", "email", "web"), null, null, null, null, null).use { clientes ->
            if (clientes.moveToFirst()) {
                do {
                    cv.put("morada", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("morada"))))
                    cv.put("codpostal", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("codpostal"))))
                    cv.put("codpostal1", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("codpostal1"))))
                    cv.put("localidade", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("localidade"))))
                    cv.put("telefone", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("telefone"))))
                    cv.put("fax", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("fax"))))
                    cv.put("telemovel", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("telemovel"))))
                    cv.put("email", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("email"))))
                    cv.put("web", crypto.decrypt(password, clientes.getString(clientes.getColumnIndexOrThrow("web"))))
                    db!!.update("clientes", cv, "codigo=?", arrayOf(clientes.getInt(clientes.getColumnIndexOrThrow("codigo")).toString()))
                    cv.clear()
                } while (clientes.moveToNext())
            }
        }

        db!!.query("documentos", arrayOf("doc", "serie", "numero", "morada", "telefone"), null, null, null, null, null).use { documentos ->
            if (documentos.moveToFirst()) {
                do {
                    cv.put("morada", crypto.decrypt(password, documentos.getString(documentos.getColumnIndexOrThrow("morada"))))
                    cv.put("telefone", crypto.decrypt(password, documentos.getString(documentos.getColumnIndexOrThrow("telefone"))))
                    db!!.update("documentos", cv, "doc=? AND serie=? AND numero=?", arrayOf(documentos.getString(documentos.getColumnIndexOrThrow("doc")), documentos.getString(documentos.getColumnIndexOrThrow("serie")), documentos.getInt(documentos.getColumnIndexOrThrow("numero")).toString()))
                    cv.clear()
                } while (documentos.moveToNext())
            }
        }

        db!!.query("clientes_moradas", arrayOf("codigo", "cliente", "morada", "codpostal4", "codpostal3", "localidade", "telefone", "fax", "telemovel"), null, null, null, null, null).use { clientesMoradas ->
            if (clientesMoradas.moveToFirst()) {
                do {
                    cv.put("morada", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("morada"))))
                    cv.put("codpostal4", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("codpostal4"))))
                    cv.put("codpostal3", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("codpostal3"))))
                    cv.put("localidade", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("localidade"))))
                    cv.put("telefone", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("telefone"))))
                    cv.put("fax", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("fax"))))
                    cv.put("telemovel", crypto.decrypt(password, clientesMoradas.getString(clientesMoradas.getColumnIndexOrThrow("telemovel"))))
                    db!!.update("clientes_moradas", cv, "codigo=? AND cliente=?", arrayOf(clientesMoradas.getInt(clientesMoradas.getColumnIndexOrThrow("codigo")).toString(), clientesMoradas.getInt(clientesMoradas.getColumnIndexOrThrow("cliente")).toString()))
                    cv.clear()
                } while (clientesMoradas.moveToNext())
            }
        }
    }

    /**
     * Renames the document type code OR to OC wherever it is stored: document headers and lines,
     * series counters, and both the credit and the document side of compensations. If one
     * statement throws, the error is logged and the statements after it are skipped, while those
     * that already ran stay applied.
     */
    fun convertOrcamentos() {
        try {
            db!!.execSQL("UPDATE documentos SET doc = 'OC' WHERE doc = 'OR'")
            db!!.execSQL("UPDATE documentos_vendas SET doc = 'OC' WHERE doc = 'OR'")
            db!!.execSQL("UPDATE numdocseries SET doc = 'OC' WHERE doc = 'OR'")
            db!!.execSQL("UPDATE compensacoes SET credType = 'OC' WHERE credType = 'OR'")
            db!!.execSQL("UPDATE compensacoes SET docType = 'OC' WHERE docType = 'OR'")
        } catch (e: Exception) {
            Logger.e("error", e)
        }
    }

    /**
     * True when at least one selectedguias row matches doc, serie and numero. The cursor is closed
     * by use even on this early return.
     */
    fun isSelectedGuia(doc: String, serie: String, numero: Int): Boolean {
        db!!.query("selectedguias", null, "doc=? AND serie=? AND numero=?",
                arrayOf(doc, serie, numero.toString()), null, null, null).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * Replaces the whole selection: the table is emptied first, then one row is inserted per
     * guide. An empty list leaves no guide selected.
     */
    fun insertSelectedGuias(guias: ArrayList<Documento>) {
        db!!.delete("selectedguias", null, null)
        val cv = ContentValues()
        for (doc in guias) {
            cv.put("doc", doc.doc)
            cv.put("serie", doc.serie)
            cv.put("numero", doc.numero)
            db!!.insert("selectedguias", null, cv)
            cv.clear()
        }
    }

    /**
     * Closing the helper closes the connection so the file can be deleted. open then builds a new
     * helper, which runs onCreate on the new empty file and re-injects every table adapter. If the
     * delete returned false, open reconnects to the file that is still there. The return value is
     * only the delete result.
     */
    fun deleteDatabase(context: Context): Boolean {
        mDbHelper!!.close()
        val ret = context.deleteDatabase(DATABASE_NAME)
        open(context)
        return ret
    }

    /**
     * Reads the dblog columns by position, 0 to 14, which depends on the column order in the
     * CREATE TABLE dblog statement in onCreate. Any exception is logged, and the rows read before
     * it are still returned.
     */
    fun getBackupLogs(): ArrayList<BackupLog> {
        val bkarray = ArrayList<BackupLog>()
        try {
            db!!.query("dblog", null, null, null, null, null, null, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val b = BackupLog()
                        b.type = cursor.getString(0)
                        b.datetime = cursor.getString(1)
                        b.deviceid = cursor.getString(2)
                        b.appversion = cursor.getInt(3)
                        b.user = cursor.getString(4)
                        b.taxid = cursor.getString(5)
                        b.store = cursor.getInt(6)
                        b.docsToSync = cursor.getInt(7)
                        b.docsToSyncAT = cursor.getInt(8)
                        b.clientsToSync = cursor.getInt(9)
                        b.productsToSync = cursor.getInt(10)
                        b.familiesToSync = cursor.getInt(11)
                        b.vatsToSync = cursor.getInt(12)
                        b.unitsToSync = cursor.getInt(13)
                        b.filename = cursor.getString(14)
                        bkarray.add(b)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        return bkarray
    }

    /**
     * Works as an upsert keyed on datetime. dblog has no unique key, so this lookup decides
     * between update and insert. With two logs in one list that share a datetime and are both new,
     * the first inserts and the second updates that row.
     */
    fun insertBackupLogs(logs: List<BackupLog>) {
        for (b in logs) {
            val found = db!!.query("dblog", arrayOf("datetime"), "datetime=?",
                    arrayOf(b.datetime), null, null, null, null).use { crs ->
                crs.moveToFirst()
            }

            val cv = ContentValues()
            cv.put("type", b.type)
            cv.put("datetime", b.datetime)
            cv.put("deviceid", b.deviceid)
            cv.put("appversion", b.appversion)
            cv.put("user", b.user)
            cv.put("taxid", b.taxid)
            cv.put("store", b.store)
            cv.put("docsToSync", b.docsToSync)
            cv.put("docsToSyncAT", b.docsToSyncAT)
            cv.put("clientsToSync", b.clientsToSync)
            cv.put("productsToSync", b.productsToSync)
            cv.put("familiesToSync", b.familiesToSync)
            cv.put("vatsToSync", b.vatsToSync)
            cv.put("unitsToSync", b.unitsToSync)
            cv.put("filename", b.filename)
            if (found) {
                db!!.update("dblog", cv, "datetime=?", arrayOf(b.datetime))
            } else {
                db!!.insert("dblog", null, cv)
            }
        }
    }

    /**
     * True when the first backup_config row holds a non-empty config; false when there is no row.
     * Only the first row is read, and saveBackupPassword keeps at most one.
     */
    fun askForDecryption(): Boolean {
        var result = false
        db!!.query("backup_config", null, null, null, null, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                val conf = cursor.getString(cursor.getColumnIndexOrThrow("config"))
                if (conf != "") {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Returns the stored config text, which saveBackupPassword writes as the md5 of the password,
     * not the password itself. With no row the method returns its initial blank value.
     */
    fun getSavedDecryptionPassword(): String {
        var result = ""
        db!!.query("backup_config", null, null, null, null, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow("config"))
            }
        }
        return result
    }

    /**
     * Deletes every existing row first so that backup_config keeps a single entry, then stores the
     * md5 of the given password through the md5 extension.
     */
    fun saveBackupPassword(password: String?) {
        db!!.delete("backup_config", null, null)
        val i = ContentValues()
        i.put("config", password.md5())
        db!!.insert("backup_config", null, i)
    }

    /**
     * Exports rows of any table as maps from column name to text, limited to rows with idfield
     * greater than minId and an optional extra condition. The table, field names and where text
     * are placed into the SQL as given. Example: fields [nome, nif], idfield codigo, table
     * clientes, minId 100 and where null give SELECT nome,nif,codigo FROM clientes WHERE (codigo >
     * 100).
     */
    fun getDataFromTable(table: String, idfield: String, fields: List<String>,
                         where: String?, minId: Int): List<Map<String, String>> {
        val data = ArrayList<Map<String, String>>()
        val sb = StringBuilder()
        for (field in fields) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(field)
        }
        // The id column is always appended, so an empty fields list selects only the id, and the
        // id is never missing from a map.
        if (sb.isNotEmpty()) sb.append(",")
        sb.append(idfield)
        var query = "SELECT $sb FROM $table WHERE ($idfield > $minId)"
        // The extra condition is wrapped in parentheses, so an OR inside it cannot get around the
        // minId bound.
        if (where != null) {
            query += " AND ($where)"
        }
        db!!.rawQuery(query, null).use { cursor ->
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    // LinkedHashMap keeps the select order: requested fields first, id column
                    // last.
                    val row = LinkedHashMap<String, String>(cursor.columnCount)
                    for (name in cursor.columnNames) {
                        row[name] = cursor.getString(cursor.getColumnIndexOrThrow(name))
                    }
                    data.add(row)
                } while (cursor.moveToNext())
            }
        }
        return data
    }

    /**
     * A family can be deleted only if no subfamily and no product points to it. LIMIT 1 stops each
     * query at the first reference, and a subfamily hit returns false before products are checked.
     */
    fun canDeleteFamily(codigo: String): Boolean {
        db!!.rawQuery("SELECT codigo FROM subfamilias WHERE familia = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            if (cursor.count > 0) return false
        }
        db!!.rawQuery("SELECT codigo FROM produtos WHERE familia = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * A subfamily is in use once any product names it in subfam.
     */
    fun canDeleteSubFamily(codigo: String): Boolean {
        db!!.rawQuery("SELECT codigo FROM produtos WHERE subfam = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * A product is in use once any sale line carries its code; its presence in the current order
     * lines is not checked.
     */
    fun canDeleteProduct(codigo: String): Boolean {
        db!!.rawQuery("SELECT codigo FROM documentos_vendas WHERE codigo = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * An operator is in use once any sale line names it in empid or the session table names it in
     * empregado.
     */
    fun canDeleteOperator(codigo: String): Boolean {
        db!!.rawQuery("SELECT empid FROM documentos_vendas WHERE empid = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            if (cursor.count > 0) return false
        }
        db!!.rawQuery("SELECT empregado FROM sessao WHERE empregado = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    fun canDeleteTax(codigo: String): Boolean {
        // Sale lines and products store the tax rate in iva, not the tax code, so the code is
        // first mapped to its rate. codigo must parse as an Int, or toInt throws
        // NumberFormatException.
        val tax = DbAdapterTaxasIva.getTaxaIva(codigo.toInt())
        var value = codigo
        if (tax != null) {
            // Example: code "3" whose factor is 13.0 is searched as "13.0". If no tax has that
            // code, the code text itself is searched.
            value = tax.factor.toString()
        }
        db!!.rawQuery("SELECT iva FROM documentos_vendas WHERE iva = ? LIMIT 1", arrayOf(value)).use { cursor ->
            if (cursor.count > 0) return false
        }
        db!!.rawQuery("SELECT iva FROM produtos WHERE iva = ? LIMIT 1", arrayOf(value)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * A unit is in use once any product or sale line names it in unidade.
     */
    fun canDeleteUnit(codigo: String): Boolean {
        db!!.rawQuery("SELECT unidade FROM produtos WHERE unidade = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            if (cursor.count > 0) return false
        }
        db!!.rawQuery("SELECT unidade FROM documentos_vendas WHERE unidade = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * An exemption code is in use once any product or sale line carries it in isencao.
     */
    fun canDeleteExemption(codigo: String): Boolean {
        db!!.rawQuery("SELECT isencao FROM produtos WHERE isencao = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            if (cursor.count > 0) return false
        }
        db!!.rawQuery("SELECT isencao FROM documentos_vendas WHERE isencao = ? LIMIT 1", arrayOf(codigo)).use { cursor ->
            return cursor.count <= 0
        }
    }

    /**
     * Counts the dblog rows of type import. A read failure is logged and 0 is returned.
     */
    fun getBDImportCount(): Int {
        var res = 0
        db!!.rawQuery("SELECT count(*) as count FROM dblog WHERE type='import'", null).use { cursor ->
            if (cursor.moveToFirst()) {
                try {
                    res = cursor.getInt(0)
                } catch (e: Exception) {
                    Logger.e("error", e)
                }
            }
        }
        return res
    }

    /**
     * Adds one reprint entry per call, without checking for an earlier entry. The posto column is
     * not set here and stays NULL.
     */
    fun insertReprintLog(doc: Documento, datahora: String?, emp: String?, reason: String?) {
        val cv = ContentValues()
        cv.put("doc", doc.doc)
        cv.put("serie", doc.serie)
        cv.put("num", doc.numero)
        cv.put("motivo", reason)
        cv.put("utilizador", emp)
        cv.put("datahora", datahora)
        db!!.insert("logimpressao", null, cv)
    }

    /**
     * Built only by DbAdapter.open. SQLiteOpenHelper calls onCreate when the file is missing and
     * onUpgrade when its stored version is below DATABASE_VERSION.
     */
    private class DatabaseHelper(context: Context) :
            SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        /**
         * Builds the full current schema in one pass on a new install. Both paths end at
         * DATABASE_VERSION, so the tables here must match what DBUpgrader produces when it
         * migrates an older file.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("create table familias (codigo int primary key, descricao text, frontoffice int, posicaoprint int, fundo text, letra text, tipo int, posicaofront int, sync int);")
            db.execSQL("create table entidades (entidade text primary key, data_insert text, data_delete text)")
            db.execSQL("create table subfamilias (codigo int primary key, descricao text, familia int, fundo text, letra text, posicao int)")
            // The open order lines before they become a document. subconta and agrupar default to
            // 0 for rows inserted without them.
            db.execSQL("create table consumo (codigo integer primary key autoincrement, id_produto int, descricao text, preco real, qtd real, iva int, valor real, valorun real, empid int, datahora text, deleted int, selected int, obs text, uid_propriedade int, uid_caracteristica int, unit text, tiposaft text, subconta int DEFAULT 0, agrupar int DEFAULT 0)")
            db.execSQL("create table sessao (empregado int primary key, nif text, nome text, password text, loja int, auth_hash text, nome_empregado text, posto int, posto_unico int, armazem int, serial text)")
            db.execSQL("create table taxasiva (codigo int primary key, descricao text, factor real, activa int, sync int)")
            db.execSQL("create table produtos (codigo int primary key, descricao text, familia int, subfam int, unidade int, iva real, foto text, obs text, retalho int, topo int, referencia text, balanca int, qtdstock real, stocks int, ordemtop int, ordem int, ordemlocal int, fundo text, letra text, descricaocurta text, isencao text, precovenda real, retencao int, prodstock int, sync int, loja int, datacriacao text, vendersemstock int, pvp2 real, pvp3 real, pvp4 real, pvp5 real, pvp6 real, pvp7 real, pvp8 real, pvp9 real, pvp10 real, pvp1siva real, pvp2siva real, pvp3siva real, pvp4siva real, pvp5siva real, pvp6siva real, pvp7siva real, pvp8siva real, pvp9siva real, pvp10siva real, codbarras text, tara real, composto int, iva2 real, listseparado int, uncompra int, uninventario int, precocompra real, min_complementos int, max_complementos int, tiposaft text, image_url text, cozinha INTEGER DEFAULT 0, ivacompra real default 0, ivarevenda real default 0)")
            db.execSQL("create table clientes (codigo int primary key, nome text, morada text, codpostal text, codpostal1 text, localidade text, telefone text, fax text, telemovel text, email text, web text, obs text, datacriacao text, nif text, limitecredito real, desconto real, foto text, mododesconto int, datanascimento text, nomecontacto text, bloqueado int, rfid text, isento int, motivo text, retencao int, percentagemretencao real, ivacaixa int, sujeitopassivo int, sync int, pais text, esquecido int, imprimeobs int, impressao int, rfid_ctrl int, opcaopagamento int)")
            // Document headers; no primary key is declared, so nothing here stops two rows from
            // sharing doc, serie and numero.
            db.execSQL("create table documentos (loja int, numero int, doc text, data text, cliente int, nome text, liquido real, total real, anulado int, emp int, pago int, datapag text, tipo int, pagamento int, datahora string, deve real, idcx int, mesa int, contribuinte text, morada text, descricao text, sync int, levantamento text, dataentrega text, telefone text, serie text, hash text, hashcontrol int, carga text, datacarga text, horacarga text, descarga text, datadescarga text, horadescarga text, viatura text, peso text, ljorigem int, armorigem int, ljdestino int, armdestino int, empanulado int, descanulado text, data_alteracao text, descarga_localidade text, descarga_codigo_postal text, carga_localidade text, carga_codigo_postal text, ATDocCodeID text, ATDocCodeSource text, motivo_isencao text, isencao text, lastupdate text, compdoc int, CashVATScheme int, clientePassivo int, clienteIvaCaixa, int, clienteRetencao int, clientePercentagemRetencao real, latitude text, longitude text, sync_at int, countrycode text, observacoes text, numero_manual int, serie_manual text, pag_print int, saphety_syncd int, ref_pag text, datapagamento text, diaspagamento int, valent real, valtroco real)")
            db.execSQL("create table documentos_vendas (loja int, numero int, doc text, id int, data text, codigo int, descricao text, iva real, qtd real, punit real, valor real, liquido real, desconto real, desconto2 real, total real, posto int, empid int, datahora text, armazem int, qtdstock real, prodstock int, contribuinte text, origem text, codprom int, serie text, lote text, desperdicio real, ljorigem int, armorigem int, ljdestino int, armdestino int, unidade int, motivo_isencao text, isencao text, hideqtd int, obs text, uid_caracteristica int, uid_propriedade int, tipo int, prodorigem int)")
            db.execSQL("create table documentos_pagamento (loja int, numero int, doc text,tipo int, valor real, cartao int, serie text)")
            db.execSQL("create table compensacoes (loja int, credType text, credNum int, credSerie text, docNum int, docType text, docSerie text, valor real, data text)")
            db.execSQL("create table numdocseries (loja int, serie text, doc text, numero int, lasthash text, sync int)")
            db.execSQL("create table exemption_reasons (codigo text primary key, descricao text, norma text, sync int)")
            // One cash-day row per date, keyed by data.
            db.execSQL("create table caixadia (data text primary key, dataopen text, aberto int, opencx text, dataclose text, closecx, cc real, rc real, nc real, movimento real, num real, chq real, deb real, crd real, caixa int, fs real, sync int, etk real, ft real, tk real, vd real, meowallet real, mbway real, entradascx real, saidascx real, zt real, zicket real)")
            // Cash sessions within a day, identified by idcx together with data.
            db.execSQL("create table caixa (idcx int, caixa int, data text, dataopen text, opencx text, dataclose text, closecx text, saldoinicial real, saldofinal real, cc real, rc real,nc real, movimento real, num real, chq real, deb real, crd real, status int, sync int, fs real, contado int, empid int, etk real, ft real, tk real, vd real, meowallet real, mbway real, entradascx real, saidascx real, zt real, zicket real)")
            db.execSQL("create table numcaixa (numero int, idcx int, data text)")
            db.execSQL("create table store (codigo int primary key, descricao text, designacao text, contribuinte text, morada text, numero_porta text, cod_postal text, localidade text, posto_unico int, CashVATScheme int, CashVatSchemeBegin text, CashVatSchemeEnd text, daysWithoutSync int, enableGeoLocation int, lastSync text, isStockAtive int, isExpired int, tipo_lic int, pais text, enableMyPOS int, enableSmartPos int, enableMpesa int, regime_iva text, zicket INTEGER DEFAULT 0)")
            db.execSQL("create table unidades (codigo int primary key, descricao text, sync int)")
            db.execSQL("create table lastlogin (nif text, user text, loja int)")
            db.execSQL("create table selectedguias (doc text, serie text, numero int)")
            db.execSQL("create table store_config (idconfig int primary key, valor text, lastupdate text, sync int DEFAULT 0)")
            db.execSQL("create table payment_types (codigo int primary key, descricao text)")
            db.execSQL("create table pagamentos_caixa (idcx int, data text, tipo int, valor real)")
            db.execSQL("create table pagamentos_dia (data text, tipo int, valor real)")
            db.execSQL("create table vendas_temp (loja int, numero int, doc text,id int, data text, codigo int, descricao text, iva real, qtd real, punit real, valor real, desconto real, desconto2 real, total real, posto int, empid int, datahora text, armazem int, qtdstock real, prodstock int, contribuinte text, origem text, codprom int, serie text, lote text, desperdicio real, ljorigem int, armorigem int, ljdestino int, armdestino int, unidade int, motivo_isencao text, isencao text, hideqtd int, obs text)")
            db.execSQL("create table empregados (codigo int, nome text, password text, bloqueado int, sync int, gestaocaixa int)")
            db.execSQL("create table empregados_permissoes(empid int, permissao int)")
            db.execSQL("create table propriedades(id int, nome text, tipo_dados text, ordenacao text, valores_multiplos int, compra int, venda int, ativo int, loja int, lastupdate text)")
            db.execSQL("create table produtos_propriedades(cod_produto int, cod_propriedade int, uid int, estado int)")
            db.execSQL("create table movimentos_propriedades(id int, loja int, doc text,numero int, serie text, idproduto int, uid_propriedade int, idpropriedade int, valor_propriedade text, quantidade real, lastupdate text)")
            db.execSQL("create table consumo_propriedades(codigo int, cod_produto int, cod_propriedade int, uid_propriedade int, valor_propriedade text, quantidade real, subconta int DEFAULT 0)")
            db.execSQL("create table produtos_caracteristicas(produto int, uid int, descricao text, variacao_preco_venda int, codigo_barras text, estado int)")
            db.execSQL("create table produtos_caracteristicas_val(produto int, uid int, codigo int, estado int, valor text, codigo_caracteristica int, descricao_caracteristica text)")
            db.execSQL("create table stocks(loja int, armazem int, produto int, uid_caracteristica int, stock real, stkmin real, stkmax real, data text)")
            db.execSQL("create table ingredients(loja int, armazem int, produto int, codigo int, qtd real, desperdicio real)")
            // The column order here fixes the positions that getBackupLogs reads, 0 to 14.
            db.execSQL("CREATE TABLE dblog (type text, datetime text, deviceid text, appversion integer, user text, taxid text, store integer, docsToSync integer, docsToSyncAT integer, clientsToSync integer, productsToSync integer, familiesToSync integer, vatsToSync integer, unitsToSync integer, filename text);")
            db.execSQL("CREATE TABLE entidades_apagar (tabela text, codigo text);")
            db.execSQL("CREATE TABLE licenca (licenca text);")
            db.execSQL("CREATE TABLE logimpressao (datahora text, utilizador text, posto text, doc text, num integer, serie text, motivo text);")
            db.execSQL("create table clientes_moradas (codigo int, cliente int, morada text, codpostal4 text, codpostal3 text, localidade text, telefone text, fax text, telemovel text, nome_contacto text, tipo int, primary key (codigo, cliente))")
            db.execSQL("create table clientes_logs (id integer primary key autoincrement, cliente int, datahora text, emp int, utilizador int, tipo int)")
            // Holds at most one row, written only by saveBackupPassword.
            db.execSQL("create table backup_config (config text)")
            db.execSQL("create table ofertas (id INTEGER PRIMARY KEY AUTOINCREMENT, idcx int, data text, datahora text, mesa int, empid int, codigo int, descricao text, qtd real, valor real, motivo int, motivodesc text, sync int, posto int, datahora_pedido text, precocompra real, precovenda real, subconta int DEFAULT 0, lastupdate text)")
            db.execSQL("create table saidascaixa (id integer primary key autoincrement, loja int, caixa int, data text, valor real, descricao text, empid int, empnome text, datahora text, idcx int, numero int, doc text, serie text, produto int, codigo_motivo int, sync int)")
            db.execSQL("create table motivos_movcaixa (id integer primary key autoincrement, descricao text, tipo int, sync int)")
            db.execSQL("create table taxascombustiveis (codigo int primary key, descricao text, taxa real)")
            db.execSQL("create table produtos_taxas (produto int, taxa int)")
            db.execSQL("create table produnidades (produto int, unidade int, venda int, relacao real)")

            // Uses the db passed in, because the table adapters have not yet been given the shared
            // handle when onCreate runs inside writableDatabase.
            DbAdapterEntidades.insertEntidades(db)
            // Index creation runs after the tables created above and before the tables created
            // below.
            DBUpgrader.createIndexes41(db)
            DBUpgrader.createIndexes42(db)
            DBUpgrader.createIndexes43(db)
            // unique (doc, serie, ano) allows one ATCUD row per document type, series and year, so
            // a second insert for the same three fails at the database.
            db.execSQL("create table atcud (id integer primary key autoincrement, doc char(10), serie varchar(20), ano int, atcud varchar(255), sync int, lastupdate text, communicated int, canceled int, finalized int, ativo int, comm_status text, data_inicio text, data_registo text, unique (doc, serie, ano))")
            db.execSQL("create table feap_doc_status (loja int, doc text, serie text, numero int, service text, estado text, resposta text, lastupdate text, sync int)")
            db.execSQL("create table doc_print_config (loja int, posto int, doc text, copias int, printer text, format int, sync int)")
            db.execSQL("create table payment_options (id int, loja int, descricao text, dias int, lastupdate text, sync int)")
            db.execSQL("create table complementares (codigo int, max_qtd real, obrigatorio int, tipo_qtd int, incidencia int, fixed_qtd real, preco real, prodorigem int)")
            db.execSQL("create table consumo_complementares (codigo int, id_consumo int, descricao text, qtd real, max_qtd real, obrigatorio int, tipo_qtd int, incidencia int, fixed_qtd real, preco real, iva int, prodorigem int, preco_prodorigem real, qtdstock real, unidade int, subconta int DEFAULT 0)")
            db.execSQL("create table atconfig (loja int, user text, password ATPass text, sync int, lastupdate varchar(25), CashVATScheme int, CashVatSchemeBegin varchar(25), CashVatSchemeEnd varchar(25), morada text, localidade text, codpostal varchar(25), regime_iva varchar(10))")
            db.execSQL("create table tipos_pag_fast (codigo int, descricao text)")
            db.execSQL("create table produto_opcoes (cod_produto int, loja int, opcao text, valor text)")
            db.execSQL("CREATE TABLE ticket_bai (loja int, numero int, docType text, serie text, status varchar(4), description text, date_receipt text, signature text, tbai_id text, csv text, errors text, qrcode text)")
            db.execSQL("CREATE TABLE subcontas (id int, cliente int, total real, open int, selected int)")
            db.execSQL("CREATE TABLE safe_data (lastupdate text, serial text, loja text, nipc, email text, software text, nif text, bearer_token text, hash text, status text)")
            db.execSQL("CREATE TABLE safe_pdf (num int, doc text, serie text, lastupdate text, data_alteracao text, unsigned_uri text, signed_uri text, errors text, status int, work_id text, cliente int)")
            db.execSQL("CREATE TABLE controlo_ponto (id integer primary key autoincrement,datahora VARCHAR(25), dataval VARCHAR(25), diasemana VARCHAR(20), empid int, nome_empregado VARCHAR(50), loja int, sentido int, sentidochar VARCHAR(10))")
            db.execSQL("CREATE TABLE store_flags (tipo INTEGER, valor TEXT)")
            db.execSQL("CREATE TABLE scheduled_tasks (id TEXT PRIMARY KEY, nome TEXT, campos TEXT, produtos TEXT, valor REAL, is_percentage INTEGER, create_new_tax INTEGER, update_prices INTEGER, round_prices INTEGER, round_places INTEGER, codigo_isencao TEXT, data_agendado TEXT, status TEXT, errors TEXT, sync INTEGER, lastupdate TEXT, notify INTEGER DEFAULT 0, was_notified INTEGER DEFAULT 0)")
            db.execSQL("CREATE TABLE preferences (id TEXT, master_name TEXT, profile_name TEXT, lastupdate TEXT, sync INTEGER DEFAULT 0, ativo INTEGER DEFAULT 0, apply INTEGER DEFAULT 0, xml TEXT)")
            db.execSQL("CREATE TABLE centros_prod (id INTEGER, codigo INTEGER, descricao TEXT, lastupdate TEXT, sync INTEGER DEFAULT 0)")
            db.execSQL("CREATE TABLE impressoras (printer_code INTEGER, printer TEXT, centro_prod INTEGER, profile_id INTEGER, lastupdate TEXT, sync INTEGER DEFAULT 0)")
            db.execSQL("CREATE TABLE num_pedido (id INTEGER DEFAULT 1, numero INTEGER DEFAULT 0)")
            db.execSQL("CREATE TABLE freebee_control (id INTEGER PRIMARY KEY AUTOINCREMENT, loja INTEGER, num INTEGER, doc TEXT, serie TEXT, lastupdate TEXT)")
            // The printer profiles table is created by its adapter, again through the db passed
            // in.
            DbAdapterPrinterProfiles.createTable(db)
            // valor_sdr is added as a separate step once consumo exists, with 0 as the default for
            // every row.
            db.execSQL("ALTER TABLE consumo ADD COLUMN valor_sdr REAL DEFAULT 0")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // All migrations live in DBUpgrader, which receives both versions, for example 85 and
            // 91 when an app update finds an older file.
            DBUpgrader.upgrade(db, oldVersion, newVersion)
        }
    }
}
