/*
 * Callback that BackPressEditText invokes on delete in an empty field.
 */
package pt.dorririx.zsposmobile.ui

interface InputInterface {
    fun onDeleteKeyPressed()
}
