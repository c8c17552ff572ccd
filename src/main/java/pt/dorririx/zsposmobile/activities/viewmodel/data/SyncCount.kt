/*
 * Immutable snapshot of the up, down and pending counts.
 */
package pt.dorririx.zsposmobile.activities.viewmodel.data

data class SyncCount(val up: Int, val down: Int, val pending: Int)
