package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.model.SyncLog

// Orders sync logs by lastUpdate, newest first.
internal class SyncLogLastUpdateComparator : Comparator<SyncLog> {
    /**
     * Comparing b before a reverses the natural order, so any null lastUpdate sorts last.
     */
    override fun compare(
        a: SyncLog,
        b: SyncLog,
    ): Int = compareValues(b.lastUpdate, a.lastUpdate)
}
