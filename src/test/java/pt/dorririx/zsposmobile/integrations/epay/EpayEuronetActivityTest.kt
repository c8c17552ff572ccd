/*
 * Checks that an EpayEuronetActivity built from a pay intent for 150 cents, and set up with a
 * saved-state Bundle, opens a dialog whose message asks whether the payment went through.
 */
package pt.dorririx.zsposmobile.integrations.epay

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.R

@RunWith(RobolectricTestRunner::class)
class EpayEuronetActivityTest {

    /** A new controller has a new view model, as after the process was killed while the ePay app ran. */
    @Test
    fun aScreenRestoredAfterTheProcessWasKilledAsksWhetherThePaymentWentThrough() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, EpayEuronetActivity::class.java).putExtra("operation", "pay").putExtra("amountInCents", 150L)
        // Passing a Bundle to setup creates the activity with non-null saved state, the restore
        // case the comment above describes, instead of a first launch.
        val screen = Robolectric.buildActivity(EpayEuronetActivity::class.java, intent).setup(Bundle()).get()
        assertEquals(screen.getString(R.string.payment_was_ok),
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString())
    }
}
