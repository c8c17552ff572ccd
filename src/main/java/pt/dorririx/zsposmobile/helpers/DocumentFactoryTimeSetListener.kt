/*
 * Takes the time picked in a TimePickerDialog and writes it into the product's property list. It
 * then hands control back to DocumentFactory.doSetPropriedades, which carries on from index with
 * the same consumo and listener.
 */
package pt.dorririx.zsposmobile.helpers

import android.app.TimePickerDialog
import android.widget.TimePicker

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoPropriedade

/**
 * TimePickerDialog listener for a time-type product property.
 * Stores the picked time as "HH:mm" and continues adding the product's properties.
 */
class DocumentFactoryTimeSetListener(
    private val text: String,
    private val position: Int,
    private val propriedade: ProdutoPropriedade,
    private val activity: FragmentActivity,
    private val produto: Produto,
    private val consumo: Consumo,
    private val index: Int,
    private val listener: DocumentFactory.AddPropriedadesListener
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Each part is zero-padded to two digits, so hour 9 and minute 5 give "09:05" and hour 14
        // with minute 30 gives "14:30".
        val horaMinuto =
            "${if(hourOfDay<10) "0$hourOfDay" else "$hourOfDay"}:${if(minute<10) "0$minute" else "$minute"}"
        // The value is written at position in produtos_propriedades, not into the propriedade
        // field, so position must be in range.
        produto.produtos_propriedades[position].valor = horaMinuto

        DocumentFactory.doSetPropriedades(
            activity,
            produto,
            consumo,
            index,
            listener
        )
    }
}
