package pt.dorririx.zsposmobile.presentation.screens.globalAccount

/**
 * Ignores its argument, so every item, including null, maps to null.
 */
internal object DefaultItemKey : (Any?) -> Nothing? {

    //Default content type for lazy list items: always null.

    override fun invoke(p1: Any?) = null
}
