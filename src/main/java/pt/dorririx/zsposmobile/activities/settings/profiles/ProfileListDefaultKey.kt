package pt.dorririx.zsposmobile.activities.settings.profiles

// Default content type for every item: none.
object ProfileListDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}
