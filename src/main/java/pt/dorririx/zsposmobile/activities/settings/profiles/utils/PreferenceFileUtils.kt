package pt.dorririx.zsposmobile.activities.settings.profiles.utils

import android.content.Context

import androidx.preference.PreferenceManager

import java.io.File
import java.io.IOException
import java.io.StringReader

import kotlin.io.copyTo
import kotlin.io.readText
import kotlin.io.writeText

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toBase64

/**
 * Backups live in <dataDir>/backup_prefs as "<fileName>.xml"; getBackupFile, the save and copy
 * methods and deletePrefsFile all build this same path.
 */
object PreferenceFileUtils {

    private const val BACKUP_PREFS_FOLDER = "backup_prefs"

    // Get the path to the default preferences file
    private fun getDefaultSharedPreferencesFile(context: Context): File {
        // Default prefs file name format: <package_name>_preferences.xml
        val prefsFolder = File(context.applicationInfo.dataDir, "shared_prefs")
        // For a package named "a.b" this resolves to <dataDir>/shared_prefs/a.b_preferences.xml,
        // the file behind getDefaultSharedPreferences.
        return File(prefsFolder, "${context.packageName}_preferences.xml")
    }

    // Read the preferences XML file as a base64 string
    fun readPreferencesFileAsBase64(context: Context): String {
        val file = getDefaultSharedPreferencesFile(context)
        // readText throws if the prefs file does not exist yet, such as before any preference was
        // saved.
        val fileContent = file.readText()
        return fileContent.toBase64()
    }

    // Copy the current prefs file to a backup file in a backup folder with the given name.
    @Throws(IOException::class)
    fun copyPrefsFileToBackup(context: Context, fileName: String) {
        val sourceFile = getDefaultSharedPreferencesFile(context)

        // Prepare backup folder
        val backupFolder = File(context.applicationInfo.dataDir, BACKUP_PREFS_FOLDER)
        if (!backupFolder.exists()) {
            backupFolder.mkdirs()
        }

        val backupFile = File(backupFolder, "$fileName.xml")
        // overwrite = false makes copyTo throw when a backup with this name already exists, so a
        // name cannot be reused until deletePrefsFile removes it.
        sourceFile.copyTo(backupFile, overwrite = false)

    }

    // Get the backup file for the provided preference name. It can be used directly by File.readText()
    fun getBackupFile(context: Context, fileName: String): File {
        val backupFolder = File(context.applicationInfo.dataDir, BACKUP_PREFS_FOLDER)
        return File(backupFolder, "$fileName.xml")
    }

    // Save a backup file with the given name and content. The backup file can then be used directly
    // by File.readText() or any other file operation.
    @Throws(IOException::class)
    fun saveBackupFileFromString(context: Context, fileName: String, fileContent: String) {
        val backupFolder = File(context.applicationInfo.dataDir, BACKUP_PREFS_FOLDER)
        if (!backupFolder.exists()) {
            backupFolder.mkdirs()
        }
        val backupFile = File(backupFolder, "$fileName.xml")
        // Unlike copyPrefsFileToBackup, this replaces an existing backup of the same name.
        backupFile.writeText(fileContent)
    }

    // Restore preferences from a string by parsing the XML string content instead of writing directly to file
    fun restorePreferences(context: Context, preferencesXml: String) : Boolean {
        return try {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sharedPrefs.edit()

            val factory = XmlPullParserFactory.newInstance()
            val xmlPullParser = factory.newPullParser()
            xmlPullParser.setInput(StringReader(preferencesXml))

            var eventType = xmlPullParser.eventType
            // clear() and the puts only take effect at commit(). If parsing throws first, nothing
            // is committed and the current preferences stay as they were.
            editor.clear()

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tagName = xmlPullParser.name
                    when (tagName) {
                        "string" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            // The value is taken from the event right after the start tag.
                            xmlPullParser.next()
                            val value = xmlPullParser.text ?: ""
                            editor.putString(key, value)
                        }
                        "set" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            val values = mutableSetOf<String>()
                            eventType = xmlPullParser.eventType
                            // Collects the text of every <string> child up to the closing </set>, one set
                            // member per child. Repeated values collapse into one member.
                            while (!(eventType == XmlPullParser.END_TAG && xmlPullParser.name == "set")) {
                                if (eventType == XmlPullParser.START_TAG && xmlPullParser.name == "string") {
                                    values.add(xmlPullParser.nextText())
                                }
                                eventType = xmlPullParser.next()
                            }
                            editor.putStringSet(key, values)
                        }
                        "int" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            // A non-numeric value throws NumberFormatException, which ends the
                            // restore with false and nothing committed.
                            val value = xmlPullParser.getAttributeValue(null, "value").toInt()
                            editor.putInt(key, value)
                        }
                        "long" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            val value = xmlPullParser.getAttributeValue(null, "value").toLong()
                            editor.putLong(key, value)
                        }
                        "boolean" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            // toBoolean never throws: any value other than "true"
                            // (case-insensitive) becomes false.
                            val value = xmlPullParser.getAttributeValue(null, "value").toBoolean()
                            editor.putBoolean(key, value)
                        }
                        "float" -> {
                            val key = xmlPullParser.getAttributeValue(null, "name")
                            val value = xmlPullParser.getAttributeValue(null, "value").toFloat()
                            editor.putFloat(key, value)
                        }
                    }
                }
                eventType = xmlPullParser.next()
            }

            // commit() writes synchronously, so the preferences are saved before true is returned.
            editor.commit()
            true
        } catch (e: Exception) {
            Logger.e("PreferencesRestorer Error restoring preferences", e)
            false
        }
    }

    // Restore preferences from a string by writing directly to the preferences file
    fun restorePreferencesFile(context: Context, preferencesXml: String) : Boolean{
        return try {
            // This writes the file behind SharedPreferences, so an instance already loaded in
            // memory keeps its old values.
            val sharedPrefsFile = getDefaultSharedPreferencesFile(context)
            // Ensure parent directory exists
            sharedPrefsFile.parentFile?.mkdirs()
            // Write the XML content directly to the shared preferences file
            sharedPrefsFile.writeText(preferencesXml)
            true
        } catch (e: Exception) {
            Logger.e("PreferencesRestorer Error writing preferences file", e)
            false
        }
    }

    fun deletePrefsFile(app: Context, fileName: String) {
        val backupFolder = File(app.applicationInfo.dataDir, BACKUP_PREFS_FOLDER)
        val backupFile = File(backupFolder, "$fileName.xml")
        // A missing file is ignored because the delete result is not checked.
        backupFile.delete()
    }

}
