/*
 * Supplies view-model creation extras from an optional producer, or else from the activity's
 * defaults.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class EscolhaPagamentoExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The fallback applies only when no producer was given, because a producer's result cannot
        // be null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
