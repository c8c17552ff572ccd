package pt.dorririx.zsposmobile.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** Returns the extras from the producer, or the activity's default creation extras */
class ActivityCreationExtras(private val extrasProducer: (() -> CreationExtras)?,private val activity: ComponentActivity) :() -> CreationExtras
{
    // The defaults are used only when no producer is given. A producer's extras are returned as
    // they come.
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
