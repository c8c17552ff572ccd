/*
 * Loads one cash-register session for display and turns it into a screen state or one-off events.
 * On creation, the view model checks that the current operator may print session closings. It then
 * reads the session on the IO dispatcher, recomputes its final balance and converts it to a
 * CaixaDTO. From that DTO it builds a Success state with totals and payment breakdowns. Print and
 * NavigateBack actions from the screen become events, and Print is only sent once a Success state
 * exists.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.integrations.printer.data.toCaixaDTO
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

@HiltViewModel
class ConsultaSessaoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), EventFlow<ConsultaSessaoViewModel.Event> by EventFlowImpl() {

    companion object {
        const val KEY_IDCX_SESSAO = "key_idcx_sessao"
    }

    /**
     * The session id comes from the navigation arguments under KEY_IDCX_SESSAO, and falls back to
     * -1 when the key is missing.
     */
    private val idcx: Int = savedStateHandle[KEY_IDCX_SESSAO] ?: -1

    /**
     * The state starts as Loading and is replaced exactly once by loadData, with either Success or
     * Error.
     */
    private val _uiState = MutableStateFlow<ConsultaSessaoUIState>(ConsultaSessaoUIState.Loading)
    val uiState: StateFlow<ConsultaSessaoUIState> = _uiState.asStateFlow()

    /**
     * Events are one-off signals that travel through the delegated EventFlowImpl, separate from
     * uiState.
     */
    interface Event {
        data class Print(val dto: CaixaDTO) : Event
        data object NavigateBack : Event
        data object NoPermission : Event
    }

    interface Action {
        data object Print : Action
        data object NavigateBack : Action
    }

    init {
        loadData()
    }

    /**
     * The permission check and the data reads run on Dispatchers.IO, and the state is written back
     * on the launching context.
     */
    private fun loadData() {
        viewModelScope.launch {
            val hasPermission = withContext(Dispatchers.IO) {
                DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.IMPRIMIR_FECHO_SESSAO)
            }
            // Without the permission only NoPermission is emitted, so uiState stays Loading.
            if (!hasPermission) {
                viewModelScope.sendEvent(Event.NoPermission)
                return@launch
            }

            // Any exception thrown while reading, computing or mapping becomes an Error state; the
            // message falls back to a fixed text when the exception has none.
            _uiState.value = try {
                val dto = withContext(Dispatchers.IO) {
                    val caixaSessao = DbAdapterCaixa.getCaixaSessao(idcx)

                    val calculosCaixa = GlobalCaixa.getCalculosCaixa(
                        caixaSessao.idcx,
                        caixaSessao.data,
                    )
                    val valorDevolvidosDinheiro = DbAdapterCaixa.getEntradasDeCaixa(caixaSessao.data, idcx)
                    val valorPagosDinheiro = DbAdapterCaixa.getSaidasDeCaixa(caixaSessao.data, idcx)
                    // Saldo final = saldo inicial + pagamentos em dinheiro + entradas - saídas de caixa
                    caixaSessao.saldofinal =
                        caixaSessao.saldoinicial +
                        (calculosCaixa.pagamentos[PaymentMode.DINHEIRO] ?: 0.0) +
                        valorDevolvidosDinheiro - valorPagosDinheiro
                    // saldofinal is assigned on caixaSessao before toCaixaDTO is called on that
                    // same object.
                    caixaSessao.toCaixaDTO(calculosCaixa)
                }

                // Cash is left out here; hasOtherPayments also counts custom payments.
                val pagamentosSemDinheiro = dto.calculosCaixa.pagamentos
                    .filterKeys { it != PaymentMode.DINHEIRO }

                // totalIn adds the absolute values of negative saidasCaixa entries, and totalOut
                // adds the zero-or-positive ones, with a null valor counting as 0. For example,
                // valores -5, 10 and null give totalIn 5 and totalOut 10. Document totals are
                // converted to Double.
                ConsultaSessaoUIState.Success(
                    dto = dto,
                    docs = dto.calculosCaixa.documentos.map { (k, v) -> k to v.toDouble() },
                    docCounts = dto.calculosCaixa.contagemDocs,
                    ivasCaixa = dto.ivasCaixa,
                    familiasCaixa = dto.familiasCaixa,
                    produtosCaixa = dto.produtosCaixa,
                    saidasCaixa = dto.saidasCaixa,
                    totalIn = dto.saidasCaixa
                        .filter { (it.valor ?: 0.0) < 0 }
                        .sumOf { kotlin.math.abs(it.valor ?: 0.0) },
                    totalOut = dto.saidasCaixa
                        .filter { (it.valor ?: 0.0) >= 0 }
                        .sumOf { it.valor ?: 0.0 },
                    defaultPaymentEntries = pagamentosSemDinheiro.map { (k, v) -> k to v },
                    customPaymentEntries = dto.calculosCaixa.customPagamentos,
                    hasOtherPayments = pagamentosSemDinheiro.isNotEmpty() || dto.calculosCaixa.customPagamentos.isNotEmpty()
                )
            } catch (e: Exception) {
                Logger.e("ConsultaSessaoViewModel", e)
                ConsultaSessaoUIState.Error(e.message ?: "Erro ao carregar sessão")
            }
        }
    }

    fun onAction(action: Action) {
        when (action) {
            Action.Print -> {
                // A Print action is silently ignored while loading or after an error.
                val s = _uiState.value as? ConsultaSessaoUIState.Success ?: return
                viewModelScope.sendEvent(Event.Print(s.dto))
            }
            Action.NavigateBack -> viewModelScope.sendEvent(Event.NavigateBack)
        }
    }
}
