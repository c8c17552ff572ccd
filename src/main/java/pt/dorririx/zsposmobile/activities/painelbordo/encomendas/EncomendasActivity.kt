package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.models.Documento

@AndroidEntryPoint
class EncomendasActivity : Hilt_EncomendasActivity() {

   private val viewModel by viewModels<EncomendasActivityViewModel>()

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContent {
         val windowSizeClass = calculateWindowSizeClass(activity = this)
         val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
         EncomendasScreen(windowSizeClass.widthSizeClass, uiState, onAction = viewModel::onAction)
      }

      observeEvents()
   }

   override fun onResume() {
      super.onResume()
      // Sent on every resume, including the first one after onCreate, so the list refreshes after
      // returning from the details screen.
      viewModel.onAction(EncomendasActivityAction.Reload)
   }

   // Handles one-off UI events only while the activity is resumed
   private fun observeEvents() {
      // Launched once from onCreate; flowWithLifecycle cancels collection on pause and restarts it
      // on resume, so collectors never pile up.
      lifecycleScope.launch {
         viewModel.uiEvents
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .collect { event ->
               when (event) {
                  is EncomendasActivityEvent.OnEncomendaClicked -> gotoEncomendaDetails(event.doc)
                  EncomendasActivityEvent.OnExit -> finish()
               }
            }
      }
   }

   private fun gotoEncomendaDetails(enc: Documento?) {
      val i = Intent(this, DocumentDetails::class.java)
      // The cast throws ClassCastException if Documento is not Serializable; a null document goes
      // through as a null extra.
      i.putExtra("document", enc as Serializable?)
      startActivity(i)
   }
}
