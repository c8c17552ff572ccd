/*
 * Shows a cash session for consultation and lets the operator reprint it. onCreate needs a
 * non-negative session id in the launching intent; otherwise it shows a toast and closes. It then
 * draws the Compose screen from the view model's UI state and sends user actions back to the view
 * model. One-off events from the view model close the screen, show a permission-denied dialog, or
 * ask to print the session data they carry. Printing starts only after the user confirms and both
 * the store and the logged-in operator are found.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.SessionPrintConsulta
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoViewModel
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ScreenConsultaSessao

@AndroidEntryPoint
class ConsultaSessaoActivity : Hilt_ConsultaSessaoActivity() {
    private val viewModel: ConsultaSessaoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default -1 stands for a missing extra, so any negative id, such as -1, counts as no
        // session chosen.
        val idcx = intent.getIntExtra("key_idcx_sessao", -1)
        if (idcx < 0) {
            Toast.makeText(this, R.string.sess_nao_definida, Toast.LENGTH_SHORT).show()
            finish()
            // Returning here keeps setContent and event collection from running on an activity
            // that is finishing.
            return
        }

        setContent {
            // The state is collected with the lifecycle, so the screen only follows it while the
            // activity is at least started.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            ScreenConsultaSessao(uiState = state, onAction = viewModel::onAction)
        }

        collectEvents()
    }

    private fun collectEvents() {
        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.screenEventFlow.collect { event ->
                when (event) {
                    ConsultaSessaoViewModel.Event.NavigateBack -> {
                        finish()
                    }

                    is ConsultaSessaoViewModel.Event.Print -> {
                        printCurrentSession(event.dto)
                    }

                    ConsultaSessaoViewModel.Event.NoPermission -> {
                        UIToolkit.noPermissionDialog(
                            this@ConsultaSessaoActivity,
                            OperatorPermission.IMPRIMIR_FECHO_SESSAO
                        )
                        // Without the print permission the consultation screen is not kept open.
                        finish()
                    }
                }
            }
        }
    }

    fun printCurrentSession(dto: CaixaDTO) {
        // Printing needs a yes from the user; answering no leaves everything unchanged.
        UIToolkit.showDialog(
            activity = this,
            type = DialogType.QUESTION,
            titleIdRes = R.string.PrintOptionTitle,
            messageIdRes = R.string.reprintSessaoMessage,
            positiveMessageIdRes = R.string.yes,
            negativeMessageIdRes = R.string.no,
            positiveFunction = {
                val store = DbAdapterStore.getStore()
                if (store == null) {
                    Toast.makeText(this, R.string.error_store_not_found, Toast.LENGTH_SHORT).show()

                    // This return leaves only the confirm callback, so nothing is printed without
                    // a store.
                    return@showDialog
                }

                val operator = DbAdapterSessao.getUserInSession()
                if (operator == null) {
                    Toast.makeText(this, R.string.error_user_not_found, Toast.LENGTH_SHORT).show()
                    // With no operator in session the print is also dropped after the toast.
                    return@showDialog
                }

                SessionPrintConsulta(
                    this,
                    originalContext,
                    dto,
                    store,
                    operator
                ).startPrint(this, true, false, true, false, false, null)
            }
        )
    }
}
