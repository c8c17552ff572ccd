/*
 * Hands out the activity's default ViewModelProvider.Factory each time it is invoked, as a
 * no-argument factory producer for view model lookups.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class EscolhaPagamentoDefaultFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
