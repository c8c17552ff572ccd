package pt.dorririx.zsposmobile.activities.main

import kotlinx.coroutines.delay
import pt.dorririx.zsposmobile.activities.BottomSheetFastPayment
import pt.dorririx.zsposmobile.activities.MainActivity

/**
 * Collapses the Fast Payment BottomSheet after a short delay.
 */
suspend fun MainActivity.collapseBottomSheetAfterDelay() {
    // delay is cancellable, so cancelling the coroutine within these 700 ms skips the collapse.
    delay(700)
    BottomSheetFastPayment.collapse(this)
}
