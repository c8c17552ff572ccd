/*
 * Pairs a reboot flag with a name; DEFAULT means no reboot.
 */
package pt.dorririx.zsposmobile.activities.viewmodel.data

data class RebootState(
    val reboot: Boolean = false,
    val name: String = ""
){
    companion object {
        val DEFAULT = RebootState()
    }
}
