/*
 * Tells apart backups started automatically from those started by the user.
 */
package pt.dorririx.zsposmobile.activities.exportdb

enum class BackupType {
    AUTO, MANUAL
}
