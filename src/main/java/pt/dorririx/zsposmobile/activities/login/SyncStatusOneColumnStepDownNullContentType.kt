package pt.dorririx.zsposmobile.activities.login

// Default content type for items(): every item maps to null.
object SyncStatusOneColumnStepDownNullContentType : Function1<Any?, Any?> {
  /**
   * Null for every item, so all rows share one content type.
   */
  override fun invoke(item: Any?): Nothing? = null
}
