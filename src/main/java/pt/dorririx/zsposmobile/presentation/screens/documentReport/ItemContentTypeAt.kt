package pt.dorririx.zsposmobile.presentation.screens.documentReport

// Resolves the content type of the grid item at a given index
class ItemContentTypeAt(val contentType: (Any?) -> Any?, val items: List<DocumentModelView>) : (Int) -> Any? {
    /**
     * An idx outside items throws. This list is typed DocumentModelView.
     */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
