/*
 * Inline class giving the reset Boolean its own type, usually without boxing.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

@JvmInline
value class ResetDB(
    val reset: Boolean
)
