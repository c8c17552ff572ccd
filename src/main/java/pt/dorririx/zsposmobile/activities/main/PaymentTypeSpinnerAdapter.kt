/*
 * Shows PaymentType entries in a spinner by their descricao, using the platform's simple spinner
 * layouts for the closed view and for the dropdown rows. Both views reuse the recycled view when
 * it is a TextView and show "-" when the item or its description is null.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.tools.dpToPx

class PaymentTypeSpinnerAdapter(private val activity: MainActivity, list: List<PaymentType>) : ArrayAdapter<PaymentType?>(activity, android.R.layout.simple_spinner_item, list){


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: TextView = convertView as? TextView ?: activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_item, null) as TextView

        val item: PaymentType? = getItem(position)

        var strToPrint: String = "-"
        if (item != null) {
            strToPrint = item.descricao ?: "-"
        }
        view.text = strToPrint
        return view
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A convertView that is not a TextView is ignored and a fresh dropdown row is inflated.
        var view: TextView? = convertView as? TextView
        if (view == null) {

            view = activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, null) as TextView
        }
        val item: PaymentType? = getItem(position)

        var strToPrint: String = "-"
        if (item != null) {
            strToPrint = item.descricao ?: "-"
        }
        view.text = strToPrint
        // Dropdown rows get a fixed height of 50 dp, converted to pixels for the current screen
        // density.
        view.setHeight(50.dpToPx(context))

        return view
    }






}
