/*
 * Handles the result of the reason dialog for a TipoMovimentoCX movement. When a reason is chosen,
 * it signs the picked number by the type's direction, stores the movement through DbAdapterCaixa,
 * flags the current session for sync and shows an info dialog. Confirming that dialog prints the
 * movement with MovimentoDeCaixaPrint. GlobalCaixa.dia and a user in session must already be set
 * before a reason arrives.
 */
package pt.dorririx.zsposmobile.activities.main

import android.widget.Toast
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.views.AskForReasonsDialog
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.MovimentoDeCaixaPrint
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TipoMovimentoCX
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.tools.TimeTools

internal class NumberPickerReasonListener(
    private val activity: MainActivity,
    private val tipoMovimentoCX: TipoMovimentoCX,
    private val number: Double,
    private val store: Store?,
    private val user: User?
) :
    AskForReasonsDialog.OnInteractionListener {
    override fun onNewReason(newReason: MotivoMovCaixa?) {
        // A null reason counts as a failed registration: a short toast is shown and nothing is
        // stored.
        if (newReason == null) {
            Toast.makeText(activity, R.string.error_registering_cx_movment, Toast.LENGTH_SHORT)
                .show()
            return
        }

        // The stored and printed value is signed by direction, while the dialog texts below still
        // show the unsigned number.
        val value = tipoMovimentoCX.direction * number
        // Both assertions throw if no day is loaded or no user is in session, and the day's loja
        // is overwritten with the session user's.
        val dia: CaixaDia = GlobalCaixa.dia!!
        val userInSession: User = DbAdapterSessao.getUserInSession()!!
        dia.loja = userInSession.loja
        val emp = userInSession.emp
        val operationDateTime = TimeTools.currentDateTime()
        // A result of zero or more counts as success; a negative result leads to the error dialog
        // instead.
        if (DbAdapterCaixa.insertMovimentoCaixa(
                value,
                emp!!,
                dia,
                newReason,
                operationDateTime
            ) >= 0
        ) {
            //Sync
            DbAdapterCaixa.setCurrentSessionToSync()
            // The when is exhaustive over the enum with no else branch, so a new TipoMovimentoCX
            // constant needs a title branch here.
            val title: String = when (tipoMovimentoCX) {
                TipoMovimentoCX.ENTRADA -> activity.getString(R.string.entrada_de_cx)
                TipoMovimentoCX.SAIDA -> activity.getString(R.string.saida_de_cx)
            }
            UIToolkit.showDialog(
                activity,
                DialogType.INFO,
                title,
                activity.getString(R.string.cx_movment_registered) + ": " + number + " \n" + activity.getString(
                    R.string.descricao
                ) + " " + newReason.descricao,
                listener = object :
                    UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        // The copy count is kept in preferences as a string, so a missing or
                        // non-numeric value such as "abc" falls back to 1.
                        var copies: Int =
                            activity.prefs.getString(activity.getString(R.string.prefKeyCopiasMovCaixa), "1")
                                ?.toIntOrNull() ?: 1
                        // The constructor's store and user are asserted non-null only here, so a
                        // null one fails only when printing is confirmed.
                        val moveTask = MovimentoDeCaixaPrint(
                            activity,
                            activity.originalContext,
                            copies,
                            tipoMovimentoCX,
                            value,
                            emp,
                            newReason,
                            operationDateTime,
                            store!!,
                            user!!
                        )
                        moveTask.startPrint(activity, true, false, false, false, false, null)
                    }
                })

        } else {
            UIToolkit.showErrorDialog(
                activity,
                message = activity.getString(R.string.error_registering_cx_movment) + ": " + number + " \n" + activity.getString(
                    R.string.descricao
                ) + " " + newReason.descricao
            )
        }
    }

    /**
     * Cancelling stores nothing and only shows a long toast.
     */
    override fun onCancel() {
        Toast.makeText(activity, R.string.operation_canceled, Toast.LENGTH_LONG).show()
    }
}
