package pt.dorririx.zsposmobile.integrations.zsroi.ui

class OrderListItemKey(
    private val key: (ZSRoiUIOrder) -> Any,
    private val items: List<ZSRoiUIOrder>
) : (Int) -> Any
{
    // Index must be within items; lazy grids need each key to be unique.
    override fun invoke(index: Int): Any = key(items[index])
}
