/*
 * Draws a TaxiState onto the taxi panel of MainActivity. The panel is shown only when the
 * taximeter is enabled, and its Bluetooth icon blinks while connecting. Each trip state gets a
 * label. A hired trip fills in the live distance, time and fare. An ended trip expands the panel,
 * builds a summary and opens a dialog whose listener gets the fare, the extras and the summary
 * text. Every other trip state collapses the panel and clears the fields.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiConnectStatus
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiState
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.roundToStr
import pt.dorririx.zsposmobile.tools.secondsToHoursMinutesSeconds
import pt.dorririx.zsposmobile.tools.toDateTimeString

fun MainActivity.updateTaxiState(state: TaxiState) {
    // This only sets visibility; the rest of the method still runs while the panel is hidden.
    taxiLayoutBinding?.taxiRootLayout?.isVisible = state.taximeter.isEnabled

    // This when assigns a value and has no else branch, so it must cover every connect status.
    val imageRes = when(state.connectStatus) {
        TaxiConnectStatus.Connected -> R.drawable.ic_bt_connected_black
        TaxiConnectStatus.Connecting -> R.drawable.ic_bt_connecting_yellow
        TaxiConnectStatus.Disconnected -> R.drawable.ic_bt_disconnected_red
    }

    taxiLayoutBinding?.ivBtStatus?.setImageResource(imageRes)
    
    when(state.connectStatus) {
        is TaxiConnectStatus.Connecting -> {
            // A new animation is loaded on every Connecting update, so each repeated update
            // restarts the blink.
            val blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_animation)
            taxiLayoutBinding?.ivBtStatus?.animation = blinkAnimation
            taxiLayoutBinding?.ivBtStatus?.startAnimation(blinkAnimation)
        }

        else -> {
            // Cancelling, clearing and nulling stop a blink left from Connecting from running on
            // the connected or disconnected icon.
            taxiLayoutBinding?.ivBtStatus?.animation?.cancel()
            taxiLayoutBinding?.ivBtStatus?.clearAnimation()
            taxiLayoutBinding?.ivBtStatus?.animation = null
        }
    }


    // Must cover every trip state; Hired and Ended are matched by type because they carry trip
    // data.
    val statusText = when(state.trip) {
        TaxiTrip.ForHire -> getString(R.string.disponivel)
        TaxiTrip.Paused -> getString(R.string.paused)
        TaxiTrip.Stopped -> getString(R.string.parado)
        is TaxiTrip.Hired -> getString(R.string.em_viagem)
        is TaxiTrip.Ended -> getString(R.string.terminado)
    }

    taxiLayoutBinding?.tvTaxiStatus?.text = statusText

    if( state.trip is TaxiTrip.Hired)
    {
        val hiredTrip = state.trip as TaxiTrip.Hired

        val currentTrip = hiredTrip.currentTrip

        taxiLayoutBinding?.tvTaxiDistance2?.text = currentTrip.distance.roundToStr()
        taxiLayoutBinding?.tvTaxiTime2?.text= (currentTrip.durationSeconds).secondsToHoursMinutesSeconds()
        
        // The price is read as hundredths, so 123456 becomes 1234.56 and shows with exactly two
        // decimals and locale grouping, for example 1,234.56.
        val value = BigDecimal(currentTrip.totalPrice).divide(BigDecimal(100))
        val df = DecimalFormat()
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        df.isGroupingUsed = true
        
        taxiLayoutBinding?.tvTaxiTotal2?.text = df.format(value)
    }
    else if (state.trip is TaxiTrip.Ended)
    {
        // The panel is expanded first so the final figures and the dialog follow a visible panel
        // even if it was collapsed.
        taxiViewModel.expandTaxiView()


        val finishedTrip = state.trip as TaxiTrip.Ended

        val tripDetails = finishedTrip.details

        val value = BigDecimal(tripDetails.totalPrice).divide(BigDecimal(100))
        val df = DecimalFormat()
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        df.isGroupingUsed = true
        val price = df.format(value)

        // Extras are also in hundredths and stay a BigDecimal for the zero check and the dialog
        // listener.
        val extrasValue = BigDecimal(tripDetails.extrasValue).divide(BigDecimal(100))
        
        taxiLayoutBinding?.tvTaxiDistance2?.text = tripDetails.distance.roundToStr()
        taxiLayoutBinding?.tvTaxiTime2?.text = tripDetails.durationSeconds.secondsToHoursMinutesSeconds()
        taxiLayoutBinding?.tvTaxiTotal2?.text = price
        
        var text = ""
        // Start, end and elapsed lines appear only for trips longer than 5 seconds, and the
        // distance and speed lines only above 1.0.
        if(tripDetails.durationSeconds > 5.toLong())
        {
            text += getString(R.string.viagem_iniciada_em) + " " + tripDetails.startTime.toDateTimeString() + "\n"
            text += getString(R.string.viagem_terminada_em) + " " + tripDetails.endTime.toDateTimeString() + "\n"
            text += getString(R.string.tempo_decorrido) + " " + tripDetails.durationSeconds.secondsToHoursMinutesSeconds() + "\n"
        }
        if(tripDetails.distance > 1.0) text +=  getString(R.string.distancia_percorrida) + " " + tripDetails.distance.roundToStr() + " km\n"
        if(tripDetails.averageSpeed > 1.0) text +=  getString(R.string.velocidad_media) + " " + tripDetails.averageSpeed.roundToStr() + " km/h\n"
        // Pickup and dropoff coordinates are added only when extraInfo is present, each with 8
        // decimals in the default locale.
        tripDetails.extraInfo?.let {
            text += "${getString(R.string.pickup_location)}\n"
            text += "${getString(R.string.latitude, String.format(Locale.getDefault(),
                "%.8f",
                it.latitudeStart))}\n"
            text += "${getString(R.string.longitude, String.format(Locale.getDefault(),
                "%.8f",
                it.longitudeStart))}\n"
            text += "${getString(R.string.dropoff_location)}\n"
            text += "${getString(R.string.latitude, String.format(Locale.getDefault(),
                "%.8f",
                it.latitudeEnd))}\n"
            text += "${getString(R.string.longitude, String.format(Locale.getDefault(),
                "%.8f",
                it.longitudeEnd))}\n"
        }
        
        
        // text stays free of money lines and is what the listener receives; message adds the
        // extras and total for the dialog body.
        var message = text

        if (extrasValue > BigDecimal.ZERO) {
            val df = DecimalFormat()
            df.maximumFractionDigits = 2
            df.minimumFractionDigits = 2
            df.isGroupingUsed = true
            
            // A supplements line appears only when extras are above zero, so a trip with 0 extras
            // shows just the total.
            message += getString(R.string.suplementos, df.format(extrasValue), Global.getInstance().moeda) + "\n"
        }
        
        message +=  getString(R.string.total_a_pagar) + " " + price + " " + Global.getInstance().moeda
        
        // Defaults to true when the preference has never been stored.
        val gotoPayment = prefs.getBoolean(
            getString(R.string.taxi_goto_payment),
            true
        )

        // Go straight to payment when the preference is enabled
        if( gotoPayment )
            mainViewModel.setTaximeterOnPayment()

        // When gotoPayment is on, the second button label is null; otherwise it offers the
        // consumption view.
        UIToolkit.showDialog(
            this, DialogType.SUCCESS,
            getString(R.string.viagem_terminada),
            message,
            getString(R.string.pagamento),
            if(gotoPayment) null else getString(R.string.ver_consumo),
            listener = TaxiConsumoDialogListener(this, value, extrasValue, text)
        )
        
    }
    else
    {
        // Any trip that is neither Hired nor Ended collapses the panel and blanks the three value
        // fields.
        taxiViewModel.collapseTaxiView()

        taxiLayoutBinding?.tvTaxiDistance2?.text= ""
        taxiLayoutBinding?.tvTaxiTime2?.text= ""
        taxiLayoutBinding?.tvTaxiTotal2?.text= ""
    }

    
}
