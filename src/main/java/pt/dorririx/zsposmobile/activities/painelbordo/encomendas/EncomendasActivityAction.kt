/*
 * Every gesture the encomendas screen can send to its view model; ClientSelected(null) is what the
 * clear button sends, and DateSelected carries the picker's range ends, either of which may be
 * null.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

sealed interface EncomendasActivityAction {
   data object Reload : EncomendasActivityAction
   data class ClientSelected(val client: UIEncomendaClient?) : EncomendasActivityAction
   data class ResumeClicked(val resumed: Boolean) : EncomendasActivityAction
   data object OpenDatePicker : EncomendasActivityAction
   data object CloseDatePicker : EncomendasActivityAction
   data class DateSelected(val startDate: Long?, val endDate: Long?) : EncomendasActivityAction
   data class EncomendaClicked(val encomenda: UIEncomenda) : EncomendasActivityAction
   data object GoBack : EncomendasActivityAction
}
