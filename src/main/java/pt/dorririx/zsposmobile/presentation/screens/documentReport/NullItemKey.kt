package pt.dorririx.zsposmobile.presentation.screens.documentReport

// Default grid item key: no key for any item
object NullItemKey : (Any?) -> Any? {
    /**
     * A null key makes the grid key this item by its position.
     */
    override fun invoke(value: Any?): Any? {
        return null
    }
}
