/*
 * One line of display text plus whether it is centered.
 */
package pt.dorririx.zsposmobile.integrations.display

data class LCDLine(
    val text: String,
    val center: Boolean
    ) {

}
