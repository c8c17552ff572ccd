/*
 * Lets the user choose which enabled payment types are offered in fast mode, using a multi-choice
 * dialog. It loads the preferred and enabled types and ticks those already saved in
 * DbAdapterFastModePayments; if none match, it ticks cash and debit card. Each tap updates
 * isChecked on the objects in that list. The OK handler is attached only once the dialog is shown,
 * so an empty selection or more than four picks leaves the dialog open. A valid selection is
 * saved, and the boolean stored under pref_key_pay_modes_on_fast_mode is flipped.
 */
package pt.dorririx.zsposmobile.activities.settings.presentation

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterFastModePayments
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.usecase.AvailablePaymentTypesUseCase

object AlertDialogFastPaymentTypesChoicePref {

    fun show(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        val tiposPagamento = AvailablePaymentTypesUseCase.getPreferredAndEnabled(context)

        // Prepara a lista de nomes e o array de estados
        val tipoPagamentoArray = tiposPagamento.map { it.descricao }.toTypedArray()
        // Ticks are matched by codigo, so the saved types only need matching codes, not the same
        // objects. A saved code that is no longer preferred or enabled has no row and is dropped.
        val tiposPagamentoSelecionados = DbAdapterFastModePayments.tiposPagamentoFastMode
        tiposPagamento.forEach { tipo ->
            tipo.isChecked = tiposPagamentoSelecionados.any { it.codigo == tipo.codigo }
        }

        // For example, if the saved codes are [] or are all now disabled, this ticks cash and
        // debit card, when those are in the list.
        if(!tiposPagamento.any { it.isChecked }) {
            tiposPagamento.firstOrNull {it.codigo == PaymentMode.DINHEIRO.code}?.isChecked = true
            tiposPagamento.firstOrNull {it.codigo == PaymentMode.CARTAO_DEBITO.code}?.isChecked = true
        }

        // This array and tipoPagamentoArray are both mapped from tiposPagamento in the same order,
        // so the index 'which' given to the callback points to the same item in all three.
        val checkedItems = tiposPagamento.map { it.isChecked }.toBooleanArray()
        val builder = AlertDialog.Builder(context, R.style.AppThemeDialog)

        builder.setTitle(R.string.ModosDePagamento)
        builder.setCancelable(true)
        builder.setMultiChoiceItems(tipoPagamentoArray, checkedItems) { _, which, isChecked ->

            val item = tiposPagamento.getOrNull(which)
            item?.isChecked = isChecked

            val selecionados = tiposPagamento.filter { it.isChecked }
            // This only warns the user. The fifth tick stays set, and the limit is enforced when
            // OK is pressed.
            if (selecionados.size > 4) {
                Toast.makeText(context, context.getString(R.string.select_upto_items, 4), Toast.LENGTH_SHORT).show()
            }
        }

        // The null listener here is replaced in setOnShowListener. getButton only returns the
        // button after the dialog is shown, and the custom click listener stops it from closing on
        // its own.
        builder.setPositiveButton(R.string.ok, null)
        // Cancel closes the dialog without saving, but the isChecked flags set by taps stay on the
        // listed objects.
        builder.setNegativeButton(R.string.cancel, null)

        val dialog = builder.create()

        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                val escolhidos = tiposPagamento.filter { it.isChecked }

                if (escolhidos.isEmpty()) {
                    Toast.makeText(context, R.string.select_at_least_one_item, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (escolhidos.size > 4) {
                    Toast.makeText(context, context.getString(R.string.select_upto_items, 4), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                DbAdapterFastModePayments.savePagamentosFastMode(escolhidos)
                val key = context.getString(R.string.pref_key_pay_modes_on_fast_mode)

                // Inverte o estado atual da preferência
                val atual = prefs.getBoolean(key, false)
                prefs.edit {
                    putBoolean(key, !atual)
                }
                dialog.dismiss()
            }
        }

        dialog.show()
    }
}
