/*
 * Returns the activity's default ViewModelProvider factory each time it is invoked, as a function
 * value.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityFactoryProvider1 (private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
