/*
 * Supplies ViewModel creation extras, calling the given producer when one exists and otherwise
 * falling back to the activity's default extras.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityExtrasProvider1 (private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
