/*
 * Walks the user through one single-choice dialog per characteristic to pick a product variant,
 * then reports the matching variant to a SelectCaracteristicaListener. select starts the recursive
 * internalSelect at step 0 with an empty list of picked value codes. That list is shared across
 * steps and appended to on each pick. Each pick opens the next step's dialog, until the last step
 * looks up the variant whose values contain every picked code.
 */
package pt.dorririx.zsposmobile.helpers

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica
import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor

object ProdutoCaracteristicasController {
    fun select(
        context: Activity?,
        caracteristicas: List<ProdutoCaracteristica>?,
        orderAlpha: Boolean,
        listener: SelectCaracteristicaListener
    ) {
        internalSelect(context, caracteristicas, 0, arrayListOf(), orderAlpha, listener)
    }

    private fun internalSelect(
        context: Activity?,
        caracteristicas: List<ProdutoCaracteristica>?,
        idx: Int,
        selectedItemCodes: ArrayList<Int>,
        orderAlpha: Boolean,
        listener: SelectCaracteristicaListener
    ) {
        // A missing or finishing activity, or no variants, ends at once with a null variant and
        // success true.
        if (context == null || context.isFinishing || caracteristicas.isNullOrEmpty()) {
            listener.onComplete(null, true)
            return
        }

        // The number of steps is the number of values in the first variant, so an index past that
        // ends with failure.
        if (idx > caracteristicas.first().valores.size - 1) {
            listener.onComplete(null, false)
            return
        }

        val mCaracteristicas = caracteristicas.map { c -> c.valores.map { v -> v } }.flatten()

        // Steps follow ascending characteristic code. For example, a first variant whose values
        // have codes [2, 1] gives [1, 2], so step 0 asks for code 1 and step 1 for code 2.
        val caracCodes = caracteristicas.first().valores.map { it.codigo_caracteristica }.sorted()

        // Collects this step's characteristic values across all variants, keeping one value per
        // value code.
        val filteredCarac = mCaracteristicas
            .filter { it.codigo_caracteristica == caracCodes[idx] }.distinctBy { it.codigo }

        val sortedCarac = if (orderAlpha)
            filteredCarac.sortedBy { it.valor.lowercase() }
        else
            filteredCarac.sortedBy { it.codigo }

        val caracValues = sortedCarac.map { it.valor }

        // The dialog title is the characteristic description taken from the first sorted value.
        val caracDesc = sortedCarac.first().descricao_caracteristica

        val builder = AlertDialog.Builder(context, R.style.AppThemeDialog)

        builder.setIcon(android.R.drawable.ic_dialog_info)
        builder.setTitle(caracDesc)
        // The dialog can't be dismissed by back or outside touch, so it ends only through Cancel
        // or a pick.
        builder.setCancelable(false)

        val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice)
        arrayAdapter.addAll(caracValues)

        builder.setNegativeButton(R.string.cancel) { dlg, which ->
            dlg.dismiss()
            listener.onComplete(null, false)
        }

        // which is the row index, and it matches sortedCarac because the adapter was filled in
        // that order.
        builder.setAdapter(arrayAdapter) { _, which ->
            val carac = sortedCarac.getOrNull(which)

            if (carac != null)
                selectedItemCodes.add(carac.codigo)
            else
                Toast.makeText(context, R.string.carac_not_found, Toast.LENGTH_SHORT).show()

            // On the last step the first variant holding all picked codes is returned; if none
            // holds them, a toast is shown and the listener gets failure.
            if (idx >= caracteristicas.first().valores.size - 1) {
                val caraca = caracteristicas.firstOrNull { c -> c.valores.map { v -> v.codigo }.containsAll(selectedItemCodes) }

                if (caraca == null) {
                    Toast.makeText(context, R.string.carac_combination_not_found, Toast.LENGTH_SHORT).show()
                    listener.onComplete(null, false)
                } else {
                    listener.onComplete(caraca, true)
                }
                return@setAdapter
            }

            // Otherwise the next step opens a new dialog, passing the same picked-code list.
            internalSelect(context, caracteristicas, idx + 1, selectedItemCodes, orderAlpha, listener)
        }

        builder.show()
    }
}
