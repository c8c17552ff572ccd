/*
 * Returns the activity's ViewModelStore on every call, as a function value for ViewModel lookup.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityStoreProvider1 (private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
