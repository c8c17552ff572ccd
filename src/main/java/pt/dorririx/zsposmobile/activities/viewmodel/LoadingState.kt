/*
 * Holds whether loading is running and the text to show.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

data class LoadingState(val loading: Boolean = false, val message: String = "")
