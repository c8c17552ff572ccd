/*
 * Runs the checks that must pass before a payment is taken and reports the outcome through
 * OnConsumoValidated, either onFailure or onSuccess with the document type and item list to use.
 * invoke runs on a lifecycle-bound IO coroutine and checks the licence, the clock, the session
 * user, the VAT regime, the day's sales state, the subaccount and that items exist. It then splits
 * cash-box entries and exits from the other items. processNextCashMovement records those movements
 * one at a time, waiting on dialog and print callbacks, then hands the rest to afterCashMovements.
 * That step may change the document type and drop cashless top-ups before continueValidations
 * checks permissions, stock and service lines.
 */
package pt.dorririx.zsposmobile.usecase

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.UserPreferences
import pt.dorririx.zsposmobile.integrations.printer.MovimentoDeCaixaPrint
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TipoMovimentoCX
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.tools.TimeTools

object PrePaymentValidationsUseCase {
    @JvmStatic
    operator fun invoke(
        activity: FragmentActivity, consumo: List<Consumo>, selectedDocType: DocType, paymentType: PaymentType, total: Double, store: Store, onForceSync: () -> Unit, call: OnConsumoValidated
    ): Job {
        // The coroutine is tied to the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed. The returned Job lets the caller cancel it too. Some failures
        // switch to Main before calling onFailure, while others deliver it from the error dialog's
        // callback.
        return activity.lifecycleScope.launch(Dispatchers.IO) {
            if (!Global.getInstance().isValidLicence(activity, onForceSync)) {
                withContext(Dispatchers.Main) {
                    call.onFailure()
                }
                return@launch
            }
            // Refuses the sale when the device clock reads earlier than the last stored document
            // date, which would date the new document before an existing one. With no stored date,
            // a fresh clock reading is compared instead.
            if (TimeTools.currentDateTime().compareTo(DbAdapterDocumentos.lastDocumentDate ?: TimeTools.currentDateTime()) < 0) {
                UIToolkit.showErrorDialog(activity, R.string.dataInferiorSistemaTitle, R.string.dataInferiorSistema){
                    call.onFailure()
                }
                return@launch
            }
            // This user is carried through every later step and is the one whose permissions
            // continueValidations checks.
            val user = DbAdapterSessao.getUserInSession() ?: run {
                UIToolkit.showErrorDialog(activity, R.string.error_error, R.string.no_user_in_session){
                    call.onFailure()
                }
                return@launch
            }
            if (UserPreferences.hasNotSetRegimeIVA(activity, store)) {
                UIToolkit.showErrorDialog(activity, R.string.op_not_allowed, R.string.regime_iva_not_set){
                    call.onFailure()
                }
                return@launch
            }
            // Only the code 4 lets the sale continue. Any other value goes to erroDiaMsgDialog,
            // which chooses the message.
            val errodia = GlobalCaixa.testeVenda(store)
            if (errodia != 4) {
                GlobalCaixa.erroDiaMsgDialog(activity, errodia)
                withContext(Dispatchers.Main) {
                    call.onFailure()
                }
                return@launch
            }
            // When no subaccount is selected and subaccounts are allowed by the preference
            // (defaulting to the resource value), the operator must pick one. Otherwise subaccount
            // 0 is selected automatically and the flow continues.
            if (!DbAdapterConsumo.anySubcontaSelected()) {
                if (PreferenceManager.getDefaultSharedPreferences(
                        activity
                    ).getBoolean(
                        activity.getString(R.string.pref_key_allow_subcontas),
                        activity.resources.getBoolean(R.bool.default_pref_allow_subcontas)
                    )
                ) {
                    UIToolkit.showErrorDialog(activity, message = R.string.no_subconta_selected){
                        call.onFailure()
                    }
                    return@launch
                } else {
                    DbAdapterConsumo.selectSubconta(0)
                }
            }
            if (consumo.isEmpty()) {
                UIToolkit.showErrorDialog(activity, message = R.string.no_consumo){
                    call.onFailure()
                }
                return@launch
            }

            // partition keeps the original order. For example, [entry, product, exit] gives
            // esCaixa [entry, exit] and newConsumo [product].
            val (esCaixa, newConsumo) = consumo.partition {
                it.tiposaft == TipoSaft.ENTRADA_CAIXA || it.tiposaft == TipoSaft.SAIDA_CAIXA
            }

            // Start processing CxMovements one by one
            if (esCaixa.isNotEmpty()) {
                // The walk starts at index 0, and later indices are reached only from the print
                // callback. Control therefore returns here before the movements are done.
                processNextCashMovement(0, esCaixa, activity, store, user, call, selectedDocType, total, newConsumo, paymentType)
            }
            else {
                // If no CxMovements exist, go straight to the next step
                if (newConsumo.isNotEmpty()) {
                    afterCashMovements(activity, selectedDocType, total, newConsumo, store, paymentType, user, call)
                } else {
                    withContext(Dispatchers.Main) {
                        call.onFailure()
                    }
                }
            }
        }
    }

    // recursive function to retrieve the required inputs from the user in case of having CxMovements
    private fun processNextCashMovement(index: Int, esCaixa: List<Consumo>, activity: FragmentActivity, store: Store, user: User, call: OnConsumoValidated, selectedDocType: DocType, total: Double, newConsumo: List<Consumo>, paymentType: PaymentType) {
        // Base case. All cash items are deleted from the consumption, including any that were
        // skipped, and the list adapter reloads. If the sale held nothing but cash movements, the
        // flow ends in onFailure after the movements have already been stored.
        if (index >= esCaixa.size) {
            esCaixa.forEach{
                DbAdapterConsumo.deleteConsumo(it)
            }
            Global.getInstance().consumoAdapter.loadConsumo()

            // If no documents are left, exit
            if (newConsumo.isEmpty()) {
                call.onFailure()
                return
            }
            // Pass the remaining non-CxMovements to the next step
            afterCashMovements(activity, selectedDocType, total, newConsumo, store, paymentType, user,call)
            return
        }

        val m = esCaixa[index]
        // A type with no cash-movement mapping is skipped without recording anything, and the walk
        // moves straight to the next index.
        val cx = m.tiposaft.toTipoMovimentoCaixa() ?: run {
            // If null is returned, skip to the next one
            processNextCashMovement(index + 1, esCaixa, activity, store, user, call, selectedDocType, total, newConsumo, paymentType)
            return
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val tipoDescricao = when (cx) {
            TipoMovimentoCX.ENTRADA -> activity.getString(R.string.entrada_de_cx)
            TipoMovimentoCX.SAIDA -> activity.getString(R.string.saida_de_cx)
        }

        // The stored and printed amount is the item's value scaled by the movement's direction, so
        // the sign comes from cx and not from the item.
        val d = cx.direction * m.valor
        val dia = GlobalCaixa.dia
        val userInSession = DbAdapterSessao.getUserInSession()
        // The shared GlobalCaixa.dia is stamped with the session user's store before each insert.
        // Both dia and the session user are unwrapped with !!.
        dia!!.loja = userInSession!!.loja
        val emp = userInSession.emp
        val now = TimeTools.currentDateTime()
        val mov = MotivoMovCaixa(descricao = tipoDescricao)
        // The movement is written before the dialog appears, so it is stored even if the operator
        // never confirms it.
        DbAdapterCaixa.insertMovimentoCaixa(d, emp!!, dia, mov, now)

        // Only onPositiveResponse is overridden. The next movement is processed solely from the
        // print completion callback inside it, so each one waits for confirmation and printing.
        UIToolkit.showDialog(activity, DialogType.INFO,tipoDescricao, activity.getString(R.string.cx_movment_registered) + ": " + m.valor + " \n" + activity.getString(R.string.descricao) + " " + tipoDescricao, listener = object : UIToolkit.ConfirmationDialogListener {
            override fun onPositiveResponse() {
                // The number of copies comes from a string preference defaulting to "1". A value
                // that is missing or not numeric falls back to 1.
                MovimentoDeCaixaPrint(
                    activity, activity, prefs.getString(
                        activity.getString(R.string.prefKeyCopiasMovCaixa),
                        "1"
                    )?.toIntOrNull() ?: 1, cx, d, emp!!, mov, now, store, user
                ).startPrint(activity, true, false, false, false, false) { _, _, _ ->
                    // After printing, move to the next CxMovement
                    processNextCashMovement(index + 1, esCaixa, activity, store, user, call, selectedDocType, total, newConsumo, paymentType)
                }
            }
        })
    }

    private fun afterCashMovements(activity: FragmentActivity, selectedDocType: DocType, total: Double, consumo: List<Consumo>, store: Store, paymentType: PaymentType, user: User, call: OnConsumoValidated) {
        // The parameter is shadowed by a var so the rules below can replace the document type.
        var selectedDocType = selectedDocType
        if (selectedDocType == DocType.FaturaSimplificada) {
            // if the total reaches the invoice limit, set the docType to "Fatura/Recibo"
            if (total >= Global.getInstance().MAX_VALOR_FATURA) {
                selectedDocType = DocType.FaturaRecibo
            }
        }
        val hasTopUps = consumo.any { it.tiposaft == TipoSaft.CARREGAMENTO_CASHLESS }
        // containsTopUps is true when at least one item is not a cashless top-up, so both flags
        // are true only for a mixed list.
        val containsTopUps = consumo.any { it.tiposaft != TipoSaft.CARREGAMENTO_CASHLESS }
        // This runs after the FaturaRecibo upgrade, so for a Zicket-enabled store a top-up
        // overrides that choice.
        if (hasTopUps && store.isZicketEnabled) {
            selectedDocType = DocType.Zicket
        }
        if (hasTopUps) {
            // means also topupzicket will be included
            if (!ConnectionChecker(activity.applicationContext).isConnected) {
                UIToolkit.showErrorDialog(activity, R.string.op_not_allowed, R.string.no_internet_zicket_charge){
                    call.onFailure()
                }
                return
            }
        }
        // Top-ups and Zicket documents cannot be paid with the Zicket payment mode.
        if ((hasTopUps || selectedDocType == DocType.Zicket) && paymentType.codigo == PaymentMode.ZICKET.code) {
            UIToolkit.showErrorDialog(activity, R.string.op_not_allowed, R.string.erro_topup_zicket_with_zicket){
                call.onFailure()
            }
            return
        }


        val processedConsumo: List<Consumo>
        val selectedDocTypeFinal: DocType // Declare new local variable
        val docTypeCopy = selectedDocType  // Copy the selectedDocType

        // This applies when top-ups are mixed with other items, or when other items exist while
        // the type is Zicket. Top-ups are removed, the database is updated, and the list is
        // reloaded from it rather than taken from the filtered copy.
        if ((containsTopUps && hasTopUps) || (containsTopUps && docTypeCopy == DocType.Zicket)) {

            // Remove topups
            val newConsumo = consumo
                .filterNot { it.tiposaft == TipoSaft.CARREGAMENTO_CASHLESS }

            // A val copy is used so that the lambdas below capture a fixed document type.
            selectedDocTypeFinal = docTypeCopy

            // Update database state with only the remaining consumo
            DbAdapterConsumo.updateSubcontaConsumoZicket(newConsumo)

            // Retrieve the latest consumo list
            processedConsumo = DbAdapterConsumo.getConsumoToDisplay()

            // Ensure UI updates happen on the main thread
            activity.runOnUiThread {
                val global = Global.getInstance()
                // The total passed in still includes the removed top-ups. The subaccount total is
                // therefore re-read only after updateCheckoutTotal has run.
                global.updateCheckoutTotal(activity, true) { _: Boolean ->
                    val newTotal = DbAdapterConsumo.currentSubcontaTotal

                    continueValidations(activity, selectedDocTypeFinal, call, newTotal, processedConsumo, user,store)

                }
            }
        } else {
            // Case: No topups exist OR no Zicket is needed
            processedConsumo = consumo
            selectedDocTypeFinal = docTypeCopy

            // Ensure UI updates happen on the main thread
            activity.runOnUiThread {
                // Here nothing was removed, so the original total and list go forward unchanged on
                // the UI thread.
                continueValidations(activity, selectedDocTypeFinal, call, total, processedConsumo, user, store)
            }
        }

    }

    private fun continueValidations(activity: FragmentActivity, selectedDocType: DocType, call: OnConsumoValidated, total: Double, newConsumo: List<Consumo>, user: User,store: Store) {
        if (selectedDocType == DocType.Encomenda && !user.hasPermission(OperatorPermission.ACEITAR_ENCOMENDAS)) {
            UIToolkit.noPermissionDialog(activity, OperatorPermission.ACEITAR_ENCOMENDAS){
                // Before failing, the document spinner is reset to its first entry so the order
                // type is no longer selected.
                Global.getInstance().docspinner.setSelection(0)
                call.onFailure()
            }
            return
        }
        // An exact total of 0.0 is treated as giving the whole consumption away, which needs its
        // own permission.
        if (total == 0.0 && !user.hasPermission(OperatorPermission.OFERTA_COMPLETA_CONSUMO)) {
            UIToolkit.noPermissionDialog(activity, OperatorPermission.OFERTA_COMPLETA_CONSUMO){
                call.onFailure()
            }
            return
        }
        if (selectedDocType ==  DocType.FaturaACredito && !user.hasPermission(OperatorPermission.EMISSAO_FATURAS)) {
            UIToolkit.noPermissionDialog(activity, OperatorPermission.EMISSAO_FATURAS){
                call.onFailure()
            }
            return
        }
        // A false result ends the flow with onFailure, and no dialog is shown at this level.
        if (!ConsumoCheckerUseCase.recheckStocksFromConsumo(selectedDocType, activity, user, store)) {
            call.onFailure()
            return
        }
        // Guide types GT, GR and GD may not contain service lines. The first SERVICO item found
        // stops the flow.
        if (selectedDocType == DocType.GT || selectedDocType == DocType.GR || selectedDocType == DocType.GD) {
            // Check if there are any services
            for (consumo in newConsumo) {
                if (consumo.tiposaft == TipoSaft.SERVICO) {
                    UIToolkit.showErrorDialog(activity,R.string.warning, R.string.services_on_guia_error){
                        call.onFailure()
                    }
                    return
                }
            }
        }
        // The caller receives the possibly changed document type and possibly filtered list, not
        // the values it passed to invoke.
        call.onSuccess(selectedDocType, newConsumo)
    }
}
