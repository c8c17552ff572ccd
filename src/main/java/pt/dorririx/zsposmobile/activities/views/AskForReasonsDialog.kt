/*
 * Modal dialog that lets the user pick a reason loaded from the local database, or type a new one,
 * and reports the result through OnInteractionListener. onCreate fills a spinner whose first two
 * entries are fixed prompts and records the chosen position in selectedReasonIndex. The OK handler
 * then maps that index back to reasonsList, or builds a new MotivoMovCaixa from the typed text.
 * When the database returns no reasons, only the text field is shown, and the starting index sends
 * OK to the typed-text path. Dismissing clears the listener, so no callback fires after the first
 * dismiss.
 */
package pt.dorririx.zsposmobile.activities.views

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatSpinner
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterMotivosMovCaixa

/**
 * requireNotNull throws IllegalArgumentException on a null context before the dialog is built.
 */
class AskForReasonsDialog(context: Context?, private var listener: OnInteractionListener?) :
    AppCompatDialog(requireNotNull(context), R.style.AppThemeDialog) {

    companion object {
        private const val OTHER_REASON_INDEX: Int = 1
    }

    interface OnInteractionListener {
        fun onNewReason(newReason: MotivoMovCaixa?)

        fun onCancel()
    }

    /**
     * Starts at the typed-text entry so that, when no spinner is shown, OK validates the text
     * field.
     */
    private var selectedReasonIndex: Int = OTHER_REASON_INDEX
    private val reasonsListStr: ArrayList<String?> = ArrayList<String?>()
    private var reasonsList: ArrayList<MotivoMovCaixa> = ArrayList<MotivoMovCaixa>()

    init {
        this.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_ask_for_reasons)
        this.setTitle(R.string.select_box_mov_reason)

        val bt_ok = findViewById<Button?>(R.id.buttonOK)
        val bt_cancel = findViewById<Button?>(R.id.buttonCancel)

        val reasonsSpinner = findViewById<AppCompatSpinner?>(R.id.reasonsSpinner)
        val reasonsText = findViewById<EditText?>(R.id.reasonsEditText)

        reasonsList = DbAdapterMotivosMovCaixa.getMotivosMovimentoDeCaixa()
        // An empty list hides the spinner, so selectedReasonIndex keeps its starting value.
        if (reasonsList.isNotEmpty()) {
            reasonsSpinner?.visibility = View.VISIBLE
            reasonsText?.visibility = View.GONE

            // The first two entries are "select a reason" and "other reason"
            reasonsListStr.add(getContext().getString(R.string.select_reason))
            reasonsListStr.add(getContext().getString(R.string.other_reason))
            for (motivo in reasonsList) {
                reasonsListStr.add(motivo.descricao)
            }

            val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                getContext(), android.R.layout.simple_spinner_item, reasonsListStr
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            reasonsSpinner?.setAdapter(adapter)

            // When the spinner reports its initial position 0, the index leaves the typed-text
            // path, and OK asks for a choice until the user picks one.
            reasonsSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                    selectedReasonIndex = position
                    if (position == OTHER_REASON_INDEX) {
                        // The text field is visible only while "other reason" is selected.
                        reasonsText?.visibility = View.VISIBLE
                    } else {
                        reasonsText?.visibility = View.GONE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        } else {
            reasonsSpinner?.visibility = View.GONE
            reasonsText?.visibility = View.VISIBLE
        }

        bt_ok?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Position 0 only warns, position 1 uses the typed text, and any higher position
                // selects a stored reason.
                when (selectedReasonIndex) {
                    0 -> {
                        Toast.makeText(getContext(), R.string.select_reason, Toast.LENGTH_LONG).show()
                    }

                    OTHER_REASON_INDEX -> {
                        val desclabel = reasonsText?.text?.toString() ?: ""
                        // Empty text keeps the dialog open with a warning, so the listener never
                        // gets a reason without a description.
                        if (TextUtils.isEmpty(desclabel)) {
                            Toast.makeText(getContext(), R.string.insert_reaons, Toast.LENGTH_LONG)
                                .show()
                        } else {
                            // The reason is built from the typed description alone, with no
                            // database lookup.
                            val newMotivo = MotivoMovCaixa(0, desclabel, 0, 1, null)
                            if (listener != null) listener!!.onNewReason(newMotivo)
                            dismiss()
                        }
                    }

                    // Entries past the two fixed ones map to reasonsList with an offset of 2
                    else -> if (selectedReasonIndex > OTHER_REASON_INDEX && selectedReasonIndex < reasonsListStr.size && reasonsListStr.size > OTHER_REASON_INDEX) {
                        // For example, spinner position 3 maps to reasonsList[1]; getOrNull yields
                        // null instead of throwing if the index is out of range, and that null is
                        // passed on.
                        val selectedMotivo = reasonsList.getOrNull(selectedReasonIndex - 2)
                        if (listener != null) listener!!.onNewReason(selectedMotivo)
                        dismiss()
                    } else {
                        // Reached only for an index outside the spinner's range.
                        Toast.makeText(getContext(), R.string.select_reason, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        })

        bt_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel notifies the listener before dismiss clears it; reversing these steps
                // would drop the callback.
                if (listener != null) listener!!.onCancel()
                dismiss()
            }
        })
    }

    /**
     * The listener is nulled after dismiss, so later clicks send no callback and the dialog no
     * longer holds the listener.
     */
    override fun dismiss() {
        super.dismiss()
        this.listener = null
    }
}
