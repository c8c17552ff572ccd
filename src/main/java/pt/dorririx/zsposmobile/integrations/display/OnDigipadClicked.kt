/*
 * Callback that receives the digit string built up on a digipad.
 */
package pt.dorririx.zsposmobile.integrations.display

fun interface OnDigipadClicked {
    fun onClicked(numbers: String?)
}
