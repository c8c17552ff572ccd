/*
 * Completes a checkout-total update event by calling its completion callback.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.completeCheckoutTotal(event: PaymentModeEvents.UpdateCheckoutTotal) {
    event.onComplete()
}
