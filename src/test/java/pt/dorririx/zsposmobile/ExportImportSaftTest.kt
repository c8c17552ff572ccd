/*
 * Tests backup export and import through DatabaseExporter and the backup screen's view model, and
 * SAF-T XML export through the ExportSAFT screen, all against the demo store seeded before each
 * test. demoStore rebuilds the shared DbAdapter database and links the device database path to the
 * test's own folder. The export, import and screen tests then run with that database. settle
 * drives the main looper between real sleeps, so both main-thread posts and background coroutines
 * make progress. For SAF-T, issueDocument records a sale, exportSaft presses export and parses the
 * written file, and child and all walk the resulting DOM.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.w3c.dom.Element
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.ExportSAFT
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.exportdb.DatabaseExporter
import pt.dorririx.zsposmobile.activities.exportdb.ExportDbModule
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDBActivity
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbViewModel
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportOperationState
import pt.dorririx.zsposmobile.activities.exportdb.FileUnZipper
import pt.dorririx.zsposmobile.activities.exportdb.FileZipper
import pt.dorririx.zsposmobile.activities.exportdb.UiBackupFile
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.md5

/**
 * Jobs 21 (database/settings backup and import) and 22 (SAF-T export) on the demo store the app seeds.
 * DatabaseExporter copies the database from and to the fixed device path /data/data/<package>/databases,
 * which under Robolectric is the host's /data: each test links that folder to its own database folder.
 */
@RunWith(RobolectricTestRunner::class)
class ExportImportSaftTest {
    /**
     * Getters rather than stored values: each access asks Robolectric for the current application
     * and its default preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun demoStore() {
        // Gives the data directory block counts, so StatFs queries on that path return these
        // figures instead of empty stats.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        // Demo mode is switched on before the database is opened and seeded.
        Global.getInstance().setDemoMode(true, app)
        // Each test has its own data folder; the adapter (a singleton) is pointed at this one.
        DbAdapter.getInstance(app).open(app)
        // Drops whatever an earlier test left, so every test starts from the same freshly seeded
        // rows; "PT" is the argument createDemoData is given.
        DbAdapter.getInstance(app).deleteDatabase()
        DbAdapter.getInstance(app).createDemoData("PT")
        // Reloads GlobalCaixa's day state so it matches the rebuilt database rather than an
        // earlier test's.
        GlobalCaixa.reloadDia()
        val devicePath = File(Environment.getDataDirectory(), "data/pt.dorririx.zsposmobile/databases").toPath()
        // The parent folders must exist before a link can be placed in them.
        Files.createDirectories(devicePath.parent)
        // createSymbolicLink throws if the path already exists, so a link left by an earlier test,
        // pointing at that test's folder, is removed first.
        Files.deleteIfExists(devicePath)
        // The link targets the folder holding the "autovenda_db" file, not the file itself.
        Files.createSymbolicLink(devicePath, app.getDatabasePath("autovenda_db").parentFile!!.toPath())
    }

    /**
     * Runs at most 200 rounds, each draining the main looper and then sleeping 25 ms, so about 5 s
     * in all. until is only checked from round 20 on, so at least 20 rounds (about 0.5 s) always
     * pass before it can stop. With the default, which is never true, all 200 rounds run.
     */
    private fun settle(until: () -> Boolean = { false }) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (i >= 20 && until()) return
            Thread.sleep(25)
        }
    }

    /** The exporter as ExportDbModule provides it to the screen and the auto-backup worker. */
    private fun exporter() = ExportDbModule.provideDatabaseExporter(
        app, prefs, { ExportDbModule.provideFileZipper() }, { ExportDbModule.provideFileUnZipper() })

    /**
     * Each call makes a new temporary folder wrapped as a plain-file DocumentFile, so exports
     * never see each other's files.
     */
    private fun backupDir() = DocumentFile.fromFile(Files.createTempDirectory("backups").toFile())

    // ---------------------------------------------------------------- job 21

    @Test
    fun settingsBackupIsRestoredThroughTheScreensImportDialog() {
        // The value is written before the export so the backup carries it. It is then overwritten
        // with "0", so only the restore can bring back "56101".
        prefs.edit().putString("SAFT_CAE", "56101").commit()
        val backup = runBlocking {
            // Database flag off and settings flag on: the result is the settings file alone, which
            // is why its name ends in .xml rather than being a zip.
            exporter().export(backupDir(), PASSWORD, false, true, DatabaseExporter.BackupLogType.EXPORT_MANUAL)
        }.getOrThrow()
        assertTrue(backup.name!!.endsWith(".xml"))
        prefs.edit().putString("SAFT_CAE", "0").commit()

        // setup() takes the screen through create, start and resume; settle then lets its initial
        // loading finish.
        val activity = Robolectric.buildActivity(ExportImportDBActivity::class.java).setup().get()
        settle()
        // Scoped to the activity, the provider returns the same view model the screen uses, so
        // actions sent here change the screen's state.
        val vm = ViewModelProvider(activity)[ExportImportDbViewModel::class.java]
        // Clicking an item inspects the backup and moves the state to ImportDataAlert, reporting
        // which parts the file holds: here settings but no database.
        vm.onAction(ExportImportDbActions.ImportItemClick(UiBackupFile.fromFile(backup)))
        settle { vm.uiState.value.state is ExportImportOperationState.ImportDataAlert }
        val alert = vm.uiState.value.state as ExportImportOperationState.ImportDataAlert
        assertTrue(alert.settingsAvailable)
        assertFalse(alert.dbAvailable)
        // The password typed into the dialog only takes effect once the state reflects it, hence
        // the wait that follows.
        vm.onAction(ExportImportDbActions.OnImportPasswordChange(PASSWORD))
        settle { (vm.uiState.value.state as? ExportImportOperationState.ImportDataAlert)?.password == PASSWORD }
        val ready = vm.uiState.value.state as ExportImportOperationState.ImportDataAlert
        // The import is sent with the file, password and flags the dialog state itself holds.
        vm.onAction(ExportImportDbActions.ImportBackup(ready.file, ready.password, ready.importDB, ready.importSettings))
        settle { vm.uiState.value.state is ExportImportOperationState.ShowAlert }

        assertEquals("56101", prefs.getString("SAFT_CAE", null))
        assertTrue(vm.uiState.value.state is ExportImportOperationState.ShowAlert)
    }

    @Test
    fun aSettingsFileThatCannotBeReadKeepsTheCurrentSettings() {
        prefs.edit().putString("SAFT_CAE", "56101").commit()
        // The text is not a preferences document, so reading it must fail.
        val file = File(Files.createTempDirectory("backups").toFile(), "settings.xml").apply { writeText("not settings") }
        // Database flag off and settings flag on, with no password.
        val result = runBlocking { exporter().import(DocumentFile.fromFile(file), null, null, false, true) }

        assertTrue(result.isFailure)
        // The failed read leaves the current value in place.
        assertEquals("56101", prefs.getString("SAFT_CAE", null))
    }

    /** A folder already named as the settings entry (a plain-file folder adds ".xml") can't be written as a file. */
    @Test
    fun aSettingsFileThatCannotBeWrittenFailsTheExport() {
        val dir = Files.createTempDirectory("backups").toFile()
        File(dir, "zsposmobile_preferences.xml.xml").mkdir()
        val result = runBlocking {
            exporter().export(DocumentFile.fromFile(dir), PASSWORD, true, true, DatabaseExporter.BackupLogType.EXPORT_MANUAL)
        }

        assertTrue(result.isFailure)
    }

    /** Likewise a folder in the way of the database entry (".bin" added) fails the export, instead of zipping without it. */
    @Test
    fun aDatabaseFileThatCannotBeWrittenFailsTheExport() {
        val dir = Files.createTempDirectory("backups").toFile()
        File(dir, "zsposmobile_database.db.bin").mkdir()
        val result = runBlocking {
            exporter().export(DocumentFile.fromFile(dir), PASSWORD, true, true, DatabaseExporter.BackupLogType.EXPORT_MANUAL)
        }

        assertTrue(result.isFailure)
    }

    /** A database backup imported with the wrong password leaves the live data as it was, and open. */
    @Test
    fun aWrongPasswordKeepsTheLiveDatabase() {
        // A client with a known address gives a row whose value can be compared afterwards.
        DbAdapterClientes.insertCliente(Cliente().apply { codigo = 7; nome = "Ana Costa"; nif = "501442600"; morada = "Rua A 1" }, 1)
        val before = clientAddresses()
        val exported = runBlocking {
            exporter().export(backupDir(), PASSWORD, true, false, DatabaseExporter.BackupLogType.EXPORT_MANUAL)
        }.getOrThrow()
        // The import reads a copy named backup.db, kept in a folder of its own.
        val backup = File(exported.uri.path!!).copyTo(File(Files.createTempDirectory("backups").toFile(), "backup.db"))
        // "errada" is not PASSWORD, so its hash does not match the one stored in the backup.
        val result = runBlocking { exporter().import(DocumentFile.fromFile(backup), null, "errada", true, false) }

        assertTrue(result.isFailure)
        // Equal maps show the live database is still open, still readable and unchanged.
        assertEquals(before, clientAddresses())
    }

    /** A database backup that can't be read (gone from its folder) fails the import and leaves the database open. */
    @Test
    fun anUnreadableDatabaseBackupKeepsTheLiveDatabaseOpen() {
        val before = clientAddresses()
        // Nothing is ever written at this path, so the file does not exist.
        val gone = File(Files.createTempDirectory("backups").toFile(), "backup.db")
        val result = runBlocking { exporter().import(DocumentFile.fromFile(gone), null, PASSWORD, true, false) }

        assertTrue(result.isFailure)
        assertEquals(before, clientAddresses())
    }

    /**
     * A full export encrypts the clients' data under the password for the copy, stores the password's
     * MD5 for the import check, zips database and settings together, and leaves the live data decrypted.
     */
    @Test
    fun fullExportZipsBothPartsAndLeavesTheLiveDataDecrypted() {
        DbAdapterClientes.insertCliente(Cliente().apply { codigo = 7; nome = "Ana Costa"; nif = "501442600"; morada = "Rua A 1" }, 1)
        val before = clientAddresses()
        assertEquals("Rua A 1", before[7])
        val zip = runBlocking {
            exporter().export(backupDir(), PASSWORD, true, true, DatabaseExporter.BackupLogType.EXPORT_MANUAL)
        }.getOrThrow()

        // A plain-file folder (DocumentFile.fromFile) adds the MIME type's extension to each name
        // (".db.bin", ".xml.xml"); a folder chosen through the document picker keeps them as given.
        val entries = ZipFile(File(zip.uri.path!!)).use { z -> z.entries().toList().map { it.name } }
        // Exactly two entries: the database and the preferences.
        assertEquals(2, entries.size)
        assertTrue(entries.toString(), entries.any { it.startsWith("zsposmobile_database.db") })
        assertTrue(entries.toString(), entries.any { it.startsWith("zsposmobile_preferences.xml") })
        // After the export, the live adapter holds the MD5 of the export password.
        assertEquals(md5(PASSWORD), DbAdapter.getInstance(app).savedDecryptionPassword)
        // Same codes and addresses as before: the live rows are decrypted again after the copy is
        // made.
        assertEquals(before, clientAddresses())
    }

    /**
     * Maps every client's codigo to its morada, reading rows until the cursor is exhausted.
     * generateSequence ends at the first null, and use closes the cursor. If a codigo appeared
     * twice, the later row would win.
     */
    private fun clientAddresses(): Map<Int, String?> =
        DbAdapter.getInstance(app).database!!.rawQuery("SELECT codigo, morada FROM clientes", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) to c.getString(1) else null }.toMap()
        }

    /** The database as export leaves it for the copy (encrypted, password hash stored) zips and unzips unchanged. */
    @Test
    fun encryptedDatabaseComesBackUnchangedThroughZipAndUnzip() {
        val db = DbAdapter.getInstance(app)
        val dbFile = File(db.database!!.path)
        // These are the steps the export applies to the database before copying it: store the
        // password hash, then encrypt the data.
        db.saveBackupPassword(PASSWORD)
        db.encryptData(PASSWORD)
        // The database is closed before its bytes are read, then reopened after the round trip so
        // later code finds it open.
        db.close()
        val original = dbFile.readBytes()
        val dir = Files.createTempDirectory("backups").toFile()
        // The source gets the exact entry name, so the unzipped file can be found under that name.
        val source = DocumentFile.fromFile(File(dir, "zsposmobile_database.db").apply { writeBytes(original) })
        val zip = DocumentFile.fromFile(File(dir, "backup.zip"))
        val out = backupDir()
        runBlocking {
            FileZipper().zipDocumentFiles(app, listOf(source), zip)
            FileUnZipper().unzipDocumentFile(app, zip, out)
        }
        db.open(app)

        val restored = File(out.findFile("zsposmobile_database.db")!!.uri.path!!)
        // The file must come back byte for byte.
        assertTrue(original.contentEquals(restored.readBytes()))
        // The copy carries the hash the import checks the typed password against.
        SQLiteDatabase.openDatabase(restored.path, null, SQLiteDatabase.OPEN_READONLY).use { copy ->
            copy.rawQuery("SELECT config FROM backup_config", null).use { c ->
                assertTrue(c.moveToFirst())
                // The stored value is the MD5 of PASSWORD.
                assertEquals(md5(PASSWORD), c.getString(0))
            }
        }
    }

    @Test
    fun backOnTheBackupScreenClosesIt() {
        val activity = Robolectric.buildActivity(ExportImportDBActivity::class.java).setup().get()
        settle()
        // Back goes through the activity's dispatcher, as a system back press would.
        activity.onBackPressedDispatcher.onBackPressed()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    // ---------------------------------------------------------------- job 22

    /** Opens the day and issues a simplified invoice of 4.30 in cash, as SaleAndCashPaymentTest does. */
    private fun issueDocument(): MainActivity {
        // issueDocument: the store and the user in session are reused for the product lookups, the
        // day and the session.
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        val bebidas = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "")
        val cafe = DbAdapterProdutos.getProduct(bebidas.first { it.nome == "Café" }.codigo, user, store)!!
        val comidas = DbAdapterProdutos.getUiProductsByQuery(null, 2, null, "")
        val tosta = DbAdapterProdutos.getProduct(comidas.first { it.nome == "Tosta mista" }.codigo, user, store)!!
        // Two coffee lines and one toast line make up the sale.
        repeat(2) { DbAdapterConsumo.insertConsumo(cafe.toConsumo(app, true), 0, false, false) }
        DbAdapterConsumo.insertConsumo(tosta.toConsumo(app, true), 0, false, false)
        // The toast line is read back from the stored consumption, so the discount is applied to
        // the line as stored.
        val tostaLine = DbAdapterConsumo.getConsumoToDisplay().first { it.descricao == "Tosta mista" }
        // A discount of 10.0 is applied to the toast line.
        Global.getInstance().aplicarDescontoLinha(app, tostaLine, 10.0)
        // MainActivity is built after the lines exist. It is the context and callback target for
        // opening the day and the session.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The day and session the document is dated by, in the VAT regime the store works under.
        prefs.edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        // The day is opened before the session, with 0.0 as the session's opening amount.
        GlobalCaixa.abrirDia(main, main, store, user!!)
        GlobalCaixa.abrirSessao(0.0, main, main, store, user)
        settle()
        // This is the result the payment screen would return for a simplified invoice paid in
        // cash: 5.00 handed over against 4.30 due, so 5.00 − 4.30 = 0.70 change.
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 4.30)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 5.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.70)
        // Calling onActivityResult directly, with request code 1, makes MainActivity issue the
        // document as if the payment screen had returned.
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()
        return main
    }

    /** Fills what the store does not and presses export on the SAF-T screen; returns the parsed AuditFile. */
    private fun exportSaft(from: String? = null, to: String? = null, establishment: String = "Global"): Element {
        val activity = Robolectric.buildActivity(ExportSAFT::class.java).setup().get()
        settle()
        activity.findViewById<EditText>(R.id.valEstabelecimento).setText(establishment)
        from?.let { activity.findViewById<EditText>(R.id.valDataInicial).setText(it) }
        to?.let { activity.findViewById<EditText>(R.id.valDataFinal).setText(it) }
        // The output file is named after the company ID the screen shows.
        val companyId = activity.findViewById<EditText>(R.id.valCompanyID).text.toString()
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "$companyId.xml")
        // Deleting the file first means that finding it afterwards proves this export wrote it.
        file.delete()
        activity.findViewById<View>(R.id.btnexport).performClick()
        // The file can exist while it is still being written, so the wait also requires the
        // progress view to be hidden.
        settle { file.exists() && activity.findViewById<View>(R.id.progress).visibility != View.VISIBLE }
        // On failure, the message carries the screen's status text.
        assertTrue("no SAF-T file: " + activity.findViewById<TextView>(R.id.exportstatus)?.text, file.exists())
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).documentElement
    }

    /**
     * child folds over the names, taking at each step the first direct child node with that name.
     * A missing step turns the rest into null. It searches only direct children, whereas all
     * searches every descendant.
     */
    private fun Element.child(vararg path: String): Element? = path.fold(this as Element?) { e, name ->
        e?.let { (0 until it.childNodes.length).map { i -> it.childNodes.item(i) }.firstOrNull { n -> n.nodeName == name } as Element? }
    }

    /**
     * all returns every descendant element with the tag, in document order.
     */
    private fun Element.all(name: String): List<Element> =
        getElementsByTagName(name).let { l -> (0 until l.length).map { l.item(it) as Element } }

    @Test
    fun saftOfTheMonthHoldsTheIssuedDocument() {
        issueDocument()
        val doc = DbAdapterDocumentos.getLastDocument()!!
        // The document is dated today, which the screen's default period must include for the
        // invoice to be listed.
        assertEquals(TimeTools.currentDate(), doc.data)
        val audit = exportSaft()

        assertEquals(DbAdapterStore.getStore()!!.contribuinte, audit.child("Header", "TaxRegistrationNumber")!!.textContent)
        val invoices = audit.child("SourceDocuments", "SalesInvoices")!!
        // Only one invoice was issued.
        assertEquals("1", invoices.child("NumberOfEntries")!!.textContent)
        val invoice = invoices.child("Invoice")!!
        // "/1": the invoice is the first of its series.
        assertEquals("FS ${doc.serie}/1", invoice.child("InvoiceNo")!!.textContent)
        assertEquals(4.30, invoice.child("DocumentTotals", "GrossTotal")!!.textContent.toDouble(), 0.001)
        val customers = audit.child("MasterFiles")!!.all("Customer").map { it.child("CustomerID")!!.textContent }
        // The customer the invoice names must have an entry in MasterFiles.
        assertTrue(invoice.child("CustomerID")!!.textContent in customers)
        val rates = audit.child("MasterFiles", "TaxTable")!!.all("TaxPercentage").map { it.textContent.toDouble() }
        // The tax table must include at least these two rates.
        assertTrue(rates.containsAll(listOf(6.0, 23.0)))
    }

    /**
     * The establishment typed on the screen goes into the header as typed (the data fields are folded to
     * ASCII, this one is not): the file's bytes are in the encoding its prolog declares, so it reads back intact.
     */
    @Test
    fun anAccentedEstablishmentReadsBackIntactUnderTheDeclaredEncoding() {
        issueDocument()
        val audit = exportSaft(establishment = "Loja da Sé")

        // The header holds exactly the typed text, accent included.
        assertEquals("Loja da Sé", audit.child("Header", "TaxEntity")!!.textContent)
    }

    @Test
    fun saftOfAPeriodWithoutDocumentsHasHeaderAndTaxesButNoInvoices() {
        issueDocument()
        // Both dates fall in 2001, before anything the test issues, so the period holds no
        // documents.
        val audit = exportSaft("2001-01-01", "2001-01-31")

        assertEquals("2001", audit.child("Header", "FiscalYear")!!.textContent)
        assertTrue(audit.child("MasterFiles", "TaxTable")!!.all("TaxTableEntry").isNotEmpty())
        // With no documents, the SalesInvoices element is left out altogether rather than written
        // empty.
        assertEquals(null, audit.child("SourceDocuments", "SalesInvoices"))
    }

    /** An annulled document is still listed (status A) but its lines leave the sales total. */
    @Test
    fun anAnnulledDocumentIsListedAsAnnulledAndLeftOutOfTheTotal() {
        val main = issueDocument()
        // Set by the OnDone callback once the annulment finishes.
        var annulled = false
        // The repository is handed over lazily. If the annulment ever asks for it, get() throws
        // through error().
        DocumentFactory.anularDocumento(DbAdapterDocumentos.getLastDocument()!!, "Erro", main,
            DbAdapterSessao.getUserInSession(), DbAdapterStore.getStore()!!,
            dagger.Lazy<DocumentsRepositoryInterface> { error("the demo store sends nothing to the back office") },
            OnDone { annulled = it })
        settle { annulled }
        assertTrue(annulled)

        val invoices = exportSaft().child("SourceDocuments", "SalesInvoices")!!
        // The annulled invoice still counts as one entry.
        assertEquals("1", invoices.child("NumberOfEntries")!!.textContent)
        assertEquals("A", invoices.child("Invoice", "DocumentStatus", "InvoiceStatus")!!.textContent)
        // The annulled invoice's amount is not added to the credit total.
        assertEquals(0.0, invoices.child("TotalCredit")!!.textContent.toDouble(), 0.001)
    }

    private companion object {
        /**
         * The same password is used for every export and import, and for the MD5 checks against
         * the stored hash.
         */
        const val PASSWORD = "segredo123"
    }
}
