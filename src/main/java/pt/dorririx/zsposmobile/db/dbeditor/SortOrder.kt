/*
 * Sort directions that GenericDBTableAdapter tracks per column when sorting rows.
 */
package pt.dorririx.zsposmobile.db.dbeditor

enum class SortOrder { ASC, DESC, NONE }
