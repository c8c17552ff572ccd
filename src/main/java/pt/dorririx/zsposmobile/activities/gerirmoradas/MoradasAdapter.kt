/*
 * Binds client addresses to list rows, showing the street line, postcode with locality, a type
 * label, and a highlight for rows whose codigo is in the selected set. The data and the selection
 * are replaced by separate setters. Each setter redraws the list with notifyDataSetChanged, so
 * both can be fed from independent observers.
 */
package pt.dorririx.zsposmobile.activities.gerirmoradas

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.Morada

class MoradasAdapter : BaseAdapter() {
  private var moradas: ArrayList<Morada> = ArrayList()
  /**
   * Holds address codes, not positions, so the highlight follows the address even when its
   * position changes.
   */
  private var selectedItems: Set<Int> = HashSet()

  init {
    moradas = ArrayList()
    selectedItems = HashSet()
  }

  fun setMoradas(moradas: ArrayList<Morada>?) {
    // Null becomes an empty list, which makes getCount return 0.
    this.moradas = moradas ?: ArrayList()
    notifyDataSetChanged()
  }

  fun setSelectedCodigosMorada(selectedItems: Set<Int>?) {
    this.selectedItems = selectedItems ?: HashSet()
    notifyDataSetChanged()
  }

  override fun getCount(): Int {
    return moradas.size
  }

  override fun getItem(position: Int): Morada? {
    return moradas.getOrNull(position)
  }

  override fun getItemId(position: Int): Long {
    // The position doubles as the id, so ids are not stable when the list changes.
    return position.toLong()
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // A recycled row is reused as is; otherwise a new row is inflated without attaching it to the
    // parent.
    val row = convertView ?: View.inflate(parent.context, R.layout.morada_item, null)

    // An out-of-range position returns the row without filling it.
    val model = getItem(position) ?: return row

    row.findViewById<TextView>(R.id.moradaListMorada).text = model.morada
    // Joins the parts with single spaces, so codpostal4 1000, codpostal3 100 and localidade X
    // appear as "1000 100 X".
    row.findViewById<TextView>(R.id.moradaListCodPostalLocalidade).text =
      model.codpostal4 + " " + model.codpostal3 + " " + model.localidade

    // Only tipo 0 and 1 set a label; any other value clears the label's text.
    when (model.tipo) {
      0 -> row.findViewById<TextView>(R.id.moradaTipo).setText(R.string.other_address)
      1 -> row.findViewById<TextView>(R.id.moradaTipo).setText(R.string.transportation_address)
      else -> row.findViewById<TextView>(R.id.moradaTipo).text = ""
    }

    val itemModel = moradas[position]

    // The background is set in both cases, so a recycled row does not keep a previous row's
    // highlight.
    row.setBackgroundColor(
      if (selectedItems.contains(itemModel.codigo)) {
        ContextCompat.getColor(parent.context, R.color.selected_blue)
      } else {
        Color.TRANSPARENT
      }
    )

    return row
  }
}
