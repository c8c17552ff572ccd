/*
 * Function object that ignores its argument and always returns null.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
