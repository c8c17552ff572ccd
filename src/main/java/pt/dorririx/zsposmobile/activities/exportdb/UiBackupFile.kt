/*
 * Turns a storage document into a row model for a backup list: it strips known extensions, reads
 * the date and info from the underscore-separated name parts, and falls back to the document's
 * modification time.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.documentfile.provider.DocumentFile
import pt.dorririx.zsposmobile.helpers.KtUtils
import pt.dorririx.zsposmobile.tools.TimeTools

data class UiBackupFile(
    val file: DocumentFile,
    val fileName: String,
    val date: String,
    val otherInfo: String,
    val fileSize: String,
    val selected: Boolean,
    val isZip: Boolean,
    val type: BackupType,

    val isDatabase: Boolean,
    val isSettings: Boolean,

    ) {

    companion object {
        fun fromFile(file: DocumentFile): UiBackupFile {
            var fileName = file.name ?: ""

            // Extensions are stripped in the order .db, .zip, .xml, each cut at its first
            // occurrence, so "a.xml.zip" loses both and sets isZip and isSettings.
            val isDatabase = fileName.endsWith(".db")
            if (isDatabase)
                fileName = fileName.substring(0, fileName.indexOf(".db"))

            val isZip = fileName.endsWith(".zip")
            if (isZip)
                fileName = fileName.take(fileName.indexOf(".zip"))

            val isSettings = fileName.endsWith(".xml")
            if (isSettings)
                fileName = fileName.take(fileName.indexOf(".xml"))
            // Collapses doubled separators so they don't yield empty parts in the split below.
            fileName = fileName.replace("__", "_")

            // Expected parts: [1..3] day, month, year; [4..6] hour, minute, second; [7..8] info; further parts are extra info
            val fileParts: List<String> = fileName
                .split("_")
                .dropLastWhile {
                    it.isEmpty()
                }

            var fileDate = ""
            var otherInfo = ""
            // Example: "bk_05_03_2024_10_20_30_dev_1" gives date "2024-03-05 10:20:30" and info
            // "dev (1)"; part 0 is ignored and parts past 8 go on new lines.
            if (fileParts.size >= 9) {
                fileDate = "${fileParts[3]}-${fileParts[2]}-${fileParts[1]} ${fileParts[4]}:${fileParts[5]}:${fileParts[6]}"
                otherInfo = "${fileParts[7]} (${fileParts[8]})"
                if (fileParts.size > 9) {
                    for (i in 9..<fileParts.size) {
                        otherInfo += "\n${fileParts[i]}"
                    }
                }
            } else {
                fileDate = TimeTools.millisecondsToDateTimeString(file.lastModified())
            }
            val fileSize = KtUtils.formatSize(file.length())
            // Matched on the stripped name, so "_auto" anywhere in it marks the backup automatic.
            val type = when {
                fileName.contains("_auto") -> BackupType.AUTO
                else -> BackupType.MANUAL
            }

            return UiBackupFile(
                file = file,
                fileName = fileName,
                date = fileDate,
                otherInfo = otherInfo,
                fileSize = fileSize,
                selected = false,
                isZip = isZip,
                type = type,
                isDatabase = isDatabase || isZip,
                isSettings = isSettings || isZip
            )
        }
    }
}
