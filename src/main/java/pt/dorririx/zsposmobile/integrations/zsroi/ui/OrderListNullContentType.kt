package pt.dorririx.zsposmobile.integrations.zsroi.ui

// Default content type for grid items: none.
object OrderListNullContentType : (Any?) -> Nothing? {

    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
