package pt.dorririx.zsposmobile.activities.main

/**
 * A function object, so it can be passed wherever a () -> Unit is expected while still calling
 * into MainActivity.
 */
class SearchClosedCallback(private val receiver: MainActivity) : () -> Unit {
    override fun invoke() {
        receiver.onSearchClosed()
    }
}
