/*
 * Keeps resultado matched to the dialog's checkboxes. The which index selects the guide from
 * guias, so each check adds it and each uncheck removes it.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.DialogInterface

import pt.dorririx.zsposmobile.models.Documento

internal class GuiasMultiChoiceListener(
    private val resultado: ArrayList<Documento>,
    private val guias: ArrayList<Documento>
) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (isChecked) resultado.add(guias[which])
        else resultado.remove(guias[which])
    }
}
