package pt.dorririx.zsposmobile.activities.main

import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.activities.MainActivity

// Quando o fluxo emite true, verifica a ligação BT do taxímetro
internal class TaxiBluetoothCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions are ignored.
        if (value) {
            activity.checkTaxiBTConnection()
        }
    }
}
