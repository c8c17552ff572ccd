/*
 * Backs up and restores the app's database file and its default SharedPreferences through Storage
 * Access Framework DocumentFiles. export writes the database, the preferences, or both; with both,
 * each is first written under a fixed intermediate name, then Zipper bundles them into one
 * timestamp-named file and the intermediates are deleted. import picks a path from the source
 * file's extension: a .db or .xml file is restored directly, while a .zip is unpacked by UnZipper
 * into a temporary directory whose entries are matched by fixed names. Both directions record a
 * BackupLog entry and close the shared DbAdapter around each raw copy of the database file,
 * reopening it afterwards. Preferences are stored as a Java-serialized map, and reading them
 * accepts only the classes in a short list.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.PreferencesCleaner
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.BackupLog
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.md5

/**
 * Zipper and UnZipper come through dagger.Lazy, so neither is built until get() is called, which
 * happens only when a zip is written or unpacked.
 */
class DatabaseExporter @Inject constructor(
    private val app: Application,
    @DefaultPreferences private val prefs: SharedPreferences,
    private val zipper: dagger.Lazy<Zipper>,
    private val unzipper: dagger.Lazy<UnZipper>
) {
    /**
     * Each value's type string goes into BackupLog.type, telling automatic exports, manual exports
     * and imports apart in the log.
     */
    enum class BackupLogType(val type: String) {
        EXPORT_AUTO("export_auto"),
        EXPORT_MANUAL("export_manual"),
        IMPORT("import")
    }

    companion object {
        /**
         * Resolved against Environment.getDataDirectory() to reach the live database file that
         * export reads and importDataBase overwrites; java.io.File collapses the doubled
         * separators.
         */
        private const val APP_DATABASE_PATH = "//data//pt.dorririx.zsposmobile//databases//autovenda_db"
        /**
         * Fixed names for the two intermediate files inside a zip; import also accepts the two
         * names below when matching unzipped entries.
         */
        private const val EXPORTED_DB_FILE_NAME = "zsposmobile_database.db"
        private const val EXPORTED_PREFS_FILE_NAME = "zsposmobile_preferences.xml"
        private const val EXPORTED_DB_OLD_FILE_NAME = "database.db"
        private const val EXPORTED_PREFS_OLD_FILE_NAME = "preferences.xml"
        private val appDataDirectory: File = Environment.getDataDirectory()
        /**
         * Allowlist checked in resolveClass while reading preferences. java.lang.Number is listed
         * because deserializing an Integer, Long or Float also resolves its superclass descriptor.
         */
        private val PREFERENCES_CLASS_NAMES = setOf(
            "java.util.HashMap",
            "java.util.LinkedHashMap",
            "java.util.HashSet",
            "java.util.LinkedHashSet",
            "java.lang.String",
            "java.lang.Boolean",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float"
        )
    }

    suspend fun export(
        destinationDir: DocumentFile,
        databasePassword: String?,
        exportDB: Boolean,
        exportPrefs: Boolean,
        backupLogType: BackupLogType
    ): Result<DocumentFile> = withContext(Dispatchers.IO) {
        // Asking for neither part fails at once, before any file is touched.
        if (!exportDB && !exportPrefs) {
            return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.nothing_to_export)))
        }

        // The pattern puts underscores between year, month and day and a double underscore before
        // the time, using the default time zone; automatic exports add an "_auto" suffix. The same
        // name, plus ".db" or ".xml", is used for single-file exports and, without an extension,
        // for the zip.
        val baseFileName = "zsposmobile_" +
                SimpleDateFormat("yyyy_MM_dd__HH_mm_ss").format(Date()) +
                "_v1.31.10-PROD_b1301" +
                if (backupLogType == BackupLogType.EXPORT_AUTO) "_auto" else ""
        val files = mutableListOf<DocumentFile>()
        // A zip is built only when both parts are exported; a single part is written straight to
        // destinationDir.
        val needToZip = exportDB && exportPrefs

        // 1. Export database
        if (exportDB) {
            // The export entry is added and the password saved before the database is encrypted
            // and closed, so the copied file already contains them.
            val backupLogList = getBackupLogAndAddNew(app, baseFileName, backupLogType)
            DbAdapter.getInstance(app).insertBackupLogs(backupLogList)
            DbAdapter.getInstance(app).saveBackupPassword(databasePassword)
            DbAdapter.getInstance(app).encryptData(databasePassword)
            // The adapter is closed so the file isn't in use while being copied.
            DbAdapter.getInstance(app).close()

            var dbDocFile: DocumentFile? = null
            try {
                val sourceUri = Uri.fromFile(File(appDataDirectory, APP_DATABASE_PATH))
                // The !! here and on createFile throws inside the try, so a missing file ends up
                // as a null dbDocFile and the could_not_create_db_file failure.
                val sourceDoc = DocumentFile.fromSingleUri(app, sourceUri)!!
                // A file with the target name is removed first; the logged result is null when
                // none existed.
                if (needToZip) {
                    val old = destinationDir.findFile(EXPORTED_DB_FILE_NAME)
                    Logger.w("Deleted existing db file before zip: ${old?.delete()}")
                } else {
                    val old = destinationDir.findFile("$baseFileName.db")
                    Logger.w("Deleted existing db file before export: ${old?.delete()}")
                }
                val destDoc = destinationDir.createFile(
                    "application/octet-stream",
                    if (needToZip) EXPORTED_DB_FILE_NAME else "$baseFileName.db"
                )!!
                dbDocFile = destDoc

                // Collected for zipping; if the copy then fails, dbDocFile becomes null and the
                // method returns before the list is used.
                if (needToZip) files.add(destDoc)

                sourceDoc.copyTo(app, destDoc)
            } catch (e: Exception) {
                Logger.e("Error exporting database", e)
                dbDocFile = null
            }

            // Runs whether or not the copy succeeded, reopening the adapter and decrypting with
            // the same password to undo the encryption done before the copy.
            DbAdapter.getInstance(app).open(app)
            DbAdapter.getInstance(app).decryptData(databasePassword)

            // Returns here when only the database was requested or its copy failed; execution
            // reaches the preferences step with exportDB true only when both parts are wanted and
            // the database copy exists.
            if (!exportPrefs || dbDocFile == null) { // No need to zip, or no database to zip
                return@withContext if (dbDocFile != null) {
                    Result.success(dbDocFile)
                } else {
                    Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.could_not_create_db_file)))
                }
            }
        }

        // 2. Export preferences
        val prefsDocFile: DocumentFile = try {
            // Each deletion has its own try so that a failed delete doesn't stop the export, while
            // a null from createFile is caught by the outer try.
            if (needToZip) {
                try {
                    val old = destinationDir.findFile(EXPORTED_PREFS_FILE_NAME)
                    Logger.w("Deleted existing prefs file before zip: ${old?.delete()}")
                } catch (e: Exception) {
                    Logger.e("Error deleting existing prefs file before zip", e)
                }
                destinationDir.createFile("application/xml", EXPORTED_PREFS_FILE_NAME)!!
            } else {
                try {
                    val old = destinationDir.findFile("$baseFileName.xml")
                    Logger.w("Deleted existing prefs file before export: ${old?.delete()}")
                } catch (e: Exception) {
                    Logger.e("Error deleting existing prefs file before export", e)
                }
                destinationDir.createFile("application/xml", "$baseFileName.xml")!!
            }
        } catch (e: Exception) {
            return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.could_not_create_prefs_file)))
        }

        // A preferences file that can't be written fails the whole export, including a database
        // copy already made for zipping.
        if (!saveSharedPreferencesToFile(prefsDocFile)) {
            return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.could_not_create_prefs_file)))
        }

        // Preferences alone are returned as the plain XML-named file.
        if (!exportDB) { // No need to zip
            return@withContext Result.success(prefsDocFile)
        }

        files.add(prefsDocFile)

        // 3. Delete existing zip if it exists
        try {
            // findFile matches the exact display name, here the extensionless base name given to
            // the zip.
            val old = destinationDir.findFile(baseFileName)
            Logger.w("Deleted existing zip file before export: ${old?.delete()}")
        } catch (e: Exception) {
            Logger.e("Error deleting existing zip file before export", e)
        }

        // 4. Create zip file
        val zipFile: DocumentFile = try {
            destinationDir.createFile("application/zip", baseFileName)!!
        } catch (e: Exception) {
            return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.could_not_create_prefs_zip_file)))
        }

        // 5. Perform zipping
        zipper.get().zipDocumentFiles(app, files, zipFile)

        // 6. Delete intermediate files
        files.forEach { it.delete() }

        Result.success(zipFile)
    }

    /**
     * Mirrors export: the flags choose which parts are restored, backupDir hosts the temporary
     * unzip folder, and password is checked against the stored hash when the imported database is
     * encrypted.
     */
    suspend fun `import`(
        sourceFile: DocumentFile,
        backupDir: DocumentFile?,
        password: String?,
        importDB: Boolean,
        importPrefs: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        if (!importDB && !importPrefs) {
            return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.nothing_to_import)))
        }

        // A null name becomes empty, which matches no extension and yields invalid_file_to_import.
        // For example "backup.db" with importDB false gives error_no_valid_db.
        val fileName = sourceFile.name ?: ""
        val isZip = fileName.endsWith(".zip")

        if (!isZip) {
            if (fileName.endsWith(".db")) {
                return@withContext if (importDB) {
                    importDataBase(fileName, sourceFile, password)
                } else {
                    Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.error_no_valid_db)))
                }
            } else if (fileName.endsWith(".xml")) {
                return@withContext if (importPrefs) {
                    if (loadSharedPreferencesFromFile(sourceFile)) {
                        Result.success(Unit)
                    } else {
                        Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.error_importing_setings)))
                    }
                } else {
                    Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.invalid_xml_to_import)))
                }
            } else {
                return@withContext Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.invalid_file_to_import)))
            }
        }

        // The folder is named after the source file plus "_temp"; with no backupDir, or when
        // creating it returns null, the app cache directory is used instead.
        val unzipDir = backupDir?.createDirectory("${fileName}_temp") ?: run {
            Logger.w("Error creating temp folder to unzip from DocumentFile. Using app cache dir instead.")
            DocumentFile.fromFile(app.cacheDir)
        }

        unzipper.get().unzipDocumentFile(app, sourceFile, unzipDir)

        val files = unzipDir.listFiles()
        var dbImported = false
        var prefsImported = false
        var importException: ExceptionWrapper? = null
        files.forEach { file ->
            when {
                // Both the current and the older fixed name are accepted; the archive's own name,
                // not the entry's, goes into the import log. A later failing entry replaces an
                // earlier stored exception but not an earlier success.
                importDB && (file.name == EXPORTED_DB_FILE_NAME || file.name == EXPORTED_DB_OLD_FILE_NAME) -> {
                    importDataBase(fileName, file, password).onSuccess {
                        dbImported = true
                    }.onFailure {
                        importException = it as? ExceptionWrapper ?: ExceptionWrapper(it.localizedMessage ?: it.toString())
                    }
                }

                importPrefs && (file.name == EXPORTED_PREFS_FILE_NAME || file.name == EXPORTED_PREFS_OLD_FILE_NAME) -> {
                    // Set by the last matching preferences entry, so its result decides the
                    // outcome.
                    prefsImported = loadSharedPreferencesFromFile(file)
                }
            }
        }

        unzipDir.delete()

        // A missing database is reported first, using the captured import error when there is one;
        // a missing preferences entry comes second.
        return@withContext when {
            importDB && !dbImported -> Result.failure(importException ?: ExceptionWrapper(MessageResource.ResourceString(R.string.error_no_valid_db_in_zip)))
            importPrefs && !prefsImported -> Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.error_no_valid_xml_in_zip)))
            else -> Result.success(Unit)
        }
    }

    /**
     * The log list is read before closing, from the database about to be replaced, and written
     * into the imported one after it opens.
     */
    private fun importDataBase(
        zipFileName: String,
        sourceDataBaseFile: DocumentFile,
        password: String?
    ): Result<Unit> {
        val backupLogList = getBackupLogAndAddNew(app, zipFileName, BackupLogType.IMPORT)
        DbAdapter.getInstance(app).close()

        val dataDirFile = File(appDataDirectory, APP_DATABASE_PATH)
        // The closed live file is kept aside, so a failed copy or a wrong password puts it back.
        val previousFile = dataDirFile.copyTo(File(app.cacheDir, dataDirFile.name), true)

        // The live file is wrapped as a DocumentFile so the same stream copy used for exports can
        // overwrite it.
        val destDoc = Uri.fromFile(dataDirFile).let { DocumentFile.fromSingleUri(app, it) }!!

        try {
            // On a failed copy the saved file is restored and the adapter reopened before
            // returning the failure.
            sourceDataBaseFile.copyTo(app, destDoc)
        } catch (e: Exception) {
            previousFile.copyTo(dataDirFile, true)
            DbAdapter.getInstance(app).open(app)
            return Result.failure(e)
        }
        DbAdapter.getInstance(app).open(app)
        // The logs are written before the password check; on a mismatch the restored previous file
        // drops them again.
        DbAdapter.getInstance(app).insertBackupLogs(backupLogList)
        // When the imported data is encrypted, the MD5 of the given password must equal the stored
        // hash. On a mismatch the previous file is put back and the failure is returned.
        if (DbAdapter.getInstance(app).askForDecryption()) {
            val hash = md5(password)
            return if (hash == DbAdapter.getInstance(app).savedDecryptionPassword) {
                DbAdapter.getInstance(app).decryptData(password)
                Result.success(Unit)
            } else {
                DbAdapter.getInstance(app).close()
                previousFile.copyTo(dataDirFile, true)
                DbAdapter.getInstance(app).open(app)
                Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.invalid_database_password)))
            }
        }
        return Result.success(Unit)
    }

    /**
     * Streams the bytes through the content resolver. When either stream opens as null nothing is
     * copied and no exception is raised, so callers treat the copy as done.
     */
    private fun DocumentFile.copyTo(context: Context, destination: DocumentFile) {
        context.contentResolver.openInputStream(this.uri)?.use { input ->
            context.contentResolver.openOutputStream(destination.uri)?.use { output ->
                input.copyTo(output)
                output.flush()
            }
        }
    }

    /**
     * Writes the map returned by prefs.all with Java serialization; any exception is logged and
     * reported as false.
     */
    private suspend fun saveSharedPreferencesToFile(file: DocumentFile): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                ObjectOutputStream(app.contentResolver.openOutputStream(file.uri)).use { outputStream ->
                    outputStream.writeObject(prefs.all)
                    outputStream.flush()
                }
            }
            true
        } catch (e: Exception) {
            Logger.e("Error saving preferences to file", e)
            false
        }
    }

    /**
     * Returns false on any exception, including a stream whose top object isn't a Map, which fails
     * the cast.
     */
    private suspend fun loadSharedPreferencesFromFile(file: DocumentFile): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val uri = Uri.parse(file.uri.toString())
                val prefsMap = openPreferencesInputStream(app.contentResolver.openInputStream(uri)).use { inputStream ->
                    inputStream.readObject() as Map<String?, *>
                }
                // The stored preferences are cleaned only once the file has been read, so a failed
                // read leaves them as they were.
                PreferencesCleaner.clean(prefs)
                val editor = prefs.edit()
                // Values of types not listed here are skipped without an error.
                prefsMap.forEach { (key, value) ->
                    when (value) {
                        is Boolean -> editor.putBoolean(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Int -> editor.putInt(key, value)
                        is Long -> editor.putLong(key, value)
                        is String -> editor.putString(key, value)
                        is Set<*> -> @Suppress("UNCHECKED_CAST") editor.putStringSet(key, value as? Set<String> ?: emptySet())
                    }
                }
                // apply commits in memory at once and writes to disk in the background, so true is
                // returned before the write finishes.
                editor.apply()
                true
            } catch (e: Exception) {
                Logger.e("Error loading preferences from file", e)
                false
            }
        }
    }

    /**
     * resolveClass runs for every class descriptor in the stream, superclasses included. A map of
     * String to Integer, for example, needs HashMap, String, Integer and Number; anything else
     * throws InvalidClassException, which the loader turns into false.
     */
    private fun openPreferencesInputStream(input: InputStream?): ObjectInputStream =
        object : ObjectInputStream(input) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                if (desc.name !in PREFERENCES_CLASS_NAMES) {
                    throw InvalidClassException(desc.name, "Unsupported class in preferences file")
                }
                return super.resolveClass(desc)
            }
        }

    /**
     * Appends one entry to the existing logs and returns the whole list. It holds the session
     * user's name, tax id and store, or empty strings and 0 with no user, and the pending sync
     * counts of each table at this moment.
     */
    private fun getBackupLogAndAddNew(context: Context, exportFileName: String, logType: BackupLogType): List<BackupLog> {
        val backupLogList = DbAdapter.getInstance(context).backupLogs
        val newLog = BackupLog().apply {
            this.type = logType.type
            this.datetime = TimeTools.currentDateTime()
            this.deviceid = Global.getDeviceID()
            this.appversion = 1301
            val user = DbAdapterSessao.userInSession
            this.user = user?.nome ?: ""
            this.taxid = user?.nif ?: ""
            this.store = user?.loja ?: 0
            this.docsToSync = DbAdapterDocumentos.documentsToSyncCount
            this.docsToSyncAT = DbAdapterDocumentos.getDocumentsToSyncATCount(LocalDateTime.now())
            this.clientsToSync = DbAdapterClientes.clientesToSyncCount
            this.productsToSync = DbAdapterProdutos.productsToSyncCount
            this.familiesToSync = DbAdapterFamilias.familiesToSyncCount
            this.vatsToSync = DbAdapterTaxasIva.taxasIvaToSyncCount
            this.unitsToSync = DbAdapterUnidades.unitsToSyncCount
            filename = exportFileName
        }
        backupLogList.add(newLog)
        return backupLogList
    }
}
