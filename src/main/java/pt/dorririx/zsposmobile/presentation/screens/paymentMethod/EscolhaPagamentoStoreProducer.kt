/*
 * Returns the activity's own view-model store on each call, so view models created through it are
 * scoped to that activity.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class EscolhaPagamentoStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
