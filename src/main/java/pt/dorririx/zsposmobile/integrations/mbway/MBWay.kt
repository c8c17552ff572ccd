package pt.dorririx.zsposmobile.integrations.mbway

import androidx.appcompat.app.AppCompatActivity
import pt.dorririx.zsposmobile.models.Cliente

/**
 * MB WAY payment for the older payment screen: opens the MB WAY dialog with the client's phone
 * and tells the listener whether it was paid.
 */
object MBWay {

    fun interface MBWayPaymentListener {
        fun onMBWayPayment(paid: Boolean)
    }

    @JvmStatic
    fun payByMBWay(activity: AppCompatActivity, amount: Double, cliente: Cliente?, listener: MBWayPaymentListener) {
        val phone = cliente?.telemovel?.takeIf { it.isNotEmpty() } ?: cliente?.telefone ?: ""
        MBWayDialogFragment.show(amount, phone, activity.supportFragmentManager, object : MBWayDialogListener {
            override fun onMBWayPaymentCompleted(completed: Boolean, token: String) {
                listener.onMBWayPayment(completed)
            }
        })
    }
}
