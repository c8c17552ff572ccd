package pt.dorririx.zsposmobile.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Returns the default [ViewModelProvider.Factory] for the given activity */

class ActivityViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory
{
    // Reads the factory from the activity on each call, not at construction.
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
