/*
 * Content-type function that gives every item a null content type.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

private object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
