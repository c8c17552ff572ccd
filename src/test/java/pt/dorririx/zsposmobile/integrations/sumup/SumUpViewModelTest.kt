/*
 * Checks that a SumUpViewModel restored with a saved state saying that checkout client-7 was
 * already started follows that checkout to its outcome instead of starting a new one. A fake
 * SumUpApi counts readerCheckout calls and reports a transaction id only for client-7. After pay,
 * the main looper is polled until the state leaves Processing, and the state must then be Success
 * with tx-7 while no checkout has been made.
 */
package pt.dorririx.zsposmobile.integrations.sumup

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.preference.PreferenceManager
import dagger.Lazy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSourceImpl

@RunWith(RobolectricTestRunner::class)
class SumUpViewModelTest {

    @Test
    fun restoredPaymentWithKnownClientIdIsFollowedToItsOutcomeWithoutANewCheckout() {
        var checkouts = 0
        val api = object : SumUpApi {
            override suspend fun readerCheckout(
                authorization: String, merchantCode: String, readerId: String, request: SumUpReaderCheckoutRequest
            ) = SumUpReaderCheckoutResponse(SumUpReaderCheckoutResponse.Data("client-${++checkouts}"))
            override suspend fun getTransaction(authorization: String, clientTransactionId: String) =
                SumUpTransaction(if (clientTransactionId == "client-7") "tx-7" else null, "SUCCESSFUL")
            override suspend fun refund(authorization: String, transactionId: String, request: SumUpRefundRequest) = Unit
        }
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferencesDataSourceImpl(PreferenceManager.getDefaultSharedPreferences(app), app.resources)
        // The saved state a process restore hands over while the checkout client-7 was still pending.
        val handle = SavedStateHandle(mapOf("sumup_started" to true, "sumup_client_transaction_id" to "client-7"))
        val viewModel = SumUpViewModel(SumUpRepository(Lazy { api }, prefs), handle)

        viewModel.pay(12.5)
        // This allows up to 100 rounds of idling plus 20 ms sleeps, about 2 s, for the coroutines
        // to settle; rounds after the state leaves Processing do nothing.
        repeat(100) {
            if (viewModel.state.value == SumUpViewModel.SumUpState.Processing) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            }
        }

        assertEquals(SumUpViewModel.SumUpState.Success("tx-7"), viewModel.state.value)
        assertEquals(0, checkouts)
    }
}
