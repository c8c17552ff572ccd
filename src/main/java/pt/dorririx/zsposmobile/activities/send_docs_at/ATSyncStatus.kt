/*
 * Two-state flag that rows use for both AT and cloud sync.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at

enum class ATSyncStatus{ NOT_SENT, SENT }
