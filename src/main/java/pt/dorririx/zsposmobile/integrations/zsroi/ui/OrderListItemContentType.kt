package pt.dorririx.zsposmobile.integrations.zsroi.ui

class OrderListItemContentType(
    private val contentType: (ZSRoiUIOrder) -> Any?,
    private val items: List<ZSRoiUIOrder>
) : (Int) -> Any?
{
    /**
     * Index must be within items; the order's content type is passed through unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
