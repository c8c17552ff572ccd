package pt.dorririx.zsposmobile.activities.main

import java.math.BigDecimal
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.UIToolkit

// Passa total, extras e detalhes da viagem para taximeterDataToConsumo,
// com true na resposta positiva e false na negativa
class TaxiConsumoDialogListener internal constructor(
    private val activity: MainActivity,
    private val totalBD: BigDecimal?,
    private val extrasTotal: BigDecimal?,
    private val taxitripDetailsConsumo: String
) : UIToolkit.ConfirmationDialogListener {

    override fun onPositiveResponse() {
        // totalBD and extrasTotal must be non-null by the time the user answers, or !! throws
        // NullPointerException.
        activity.taximeterDataToConsumo(totalBD!!, extrasTotal!!, taxitripDetailsConsumo, true)
    }

    override fun onNegativeResponse() {
        // Same data as the positive answer; only the last flag differs.
        activity.taximeterDataToConsumo(totalBD!!, extrasTotal!!, taxitripDetailsConsumo, false)
    }

}
