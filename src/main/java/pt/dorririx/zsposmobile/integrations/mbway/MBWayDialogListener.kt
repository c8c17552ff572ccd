package pt.dorririx.zsposmobile.integrations.mbway

/** Told once when an MB WAY payment ends; token identifies a completed payment. */
interface MBWayDialogListener {
    fun onMBWayPaymentCompleted(completed: Boolean, token: String)
}
