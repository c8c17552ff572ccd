/*
 * Reacts to the profile spinner in the save dialog. It writes the chosen profile into a shared Ref
 * the caller reads later. It shows the name field only for a new profile and relabels the button.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile

class SaveProfileSelectionListener(
    private val selectedProfile: Ref.ObjectRef<PrinterProfile?>,
    private val profiles: List<PrinterProfile>, // Lista de perfis
    private val input: EditText, // Campo de entrada
    private val saveBtn: Button, // Botão de salvar
    private val fragment: PrinterSettingsFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Example: position 0 gives getOrNull(-1), which is null and means a new profile; position
        // 2 gives profiles[1]; any position past the end is also null.
        selectedProfile.element = profiles.getOrNull(position - 1) // -1 para compensar a primeira entrada (novo perfil)
        val isNewProfile = selectedProfile.element == null

        input.visibility = if (isNewProfile) View.VISIBLE else View.GONE
        saveBtn.text = if (isNewProfile) fragment.getString(R.string.save) else fragment.getString(R.string.update)
    }

    /**
     * Leaves the previous selection and field state unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
