package pt.dorririx.zsposmobile.activities.login

// Maps a list position to the key of the item at that position.
class SyncStatusOneColumnStepDownKey(private val key: Function1<Any?, Any?>,
    private val items: List<Any?>) : Function1<Any?, Any?> {
  /**
   * A non-Number position throws ClassCastException; out-of-range positions throw on lookup.
   */
  override fun invoke(position: Any?): Any? = invoke((position as Number).toInt())

  /**
   * The key comes from the item, so rows keep their identity when positions shift.
   */
  operator fun invoke(i: Int): Any? = key.invoke(items[i])
}
