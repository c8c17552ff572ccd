/*
 * Key function that ignores its argument and always returns null.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal object SelectedDefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
