package pt.dorririx.zsposmobile.presentation.screens.documentReport

// Resolves the key of the grid item at a given index
class ItemKeyAt(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    /**
     * An idx outside items throws. Keys the grid gets must be unique.
     */
    override fun invoke(idx: Int): Any? = key(items[idx])
}
