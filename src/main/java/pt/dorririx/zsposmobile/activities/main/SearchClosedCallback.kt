/*
 * A no-argument function object that forwards each call to the activity's onSearchClosed.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity

class SearchClosedCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.onSearchClosed()
    }
}
