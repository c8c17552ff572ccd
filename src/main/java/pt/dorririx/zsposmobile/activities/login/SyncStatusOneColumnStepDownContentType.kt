package pt.dorririx.zsposmobile.activities.login

// Maps a list position to the content type of the item at that position.
class SyncStatusOneColumnStepDownContentType(private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>) : Function1<Any?, Any?> {
  /**
   * A non-Number position throws ClassCastException, and a position outside the list throws on
   * lookup.
   */
  override fun invoke(position: Any?): Any? = invoke((position as Number).toInt())

  operator fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
