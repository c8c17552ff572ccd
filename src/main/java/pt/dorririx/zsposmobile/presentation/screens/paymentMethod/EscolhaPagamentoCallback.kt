/*
 * Intercepts the back button, since it is created enabled, and only logs a warning, so the screen
 * stays open.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.activity.OnBackPressedCallback

import pt.dorririx.zsposmobile.helpers.Logger

internal class EscolhaPagamentoCallback : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        Logger.w("handleOnBackPressed does nothing")
    }
}
