/*
 * One-off events the view model emits for the activity: open a document's details, or finish.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import pt.dorririx.zsposmobile.models.Documento

sealed interface EncomendasActivityEvent {
   data class OnEncomendaClicked(val doc: Documento?) : EncomendasActivityEvent
   data object OnExit: EncomendasActivityEvent
}
