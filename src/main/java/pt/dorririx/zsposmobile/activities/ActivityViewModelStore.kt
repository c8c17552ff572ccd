/*
 * Supplies the given activity's ViewModelStore through a no-argument function, fetching it anew on
 * each invoke.
 */
package pt.dorririx.zsposmobile.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Returns ViewModelStore of the given activity */

class ActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore
{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
