/*
 * Base fragment for account views that share the activity-scoped ContaCorrenteViewModel and open a
 * document's details by its index in mainDocs. If the document lacks its sales lines, or is a
 * receipt with no compensations, the full document is first fetched from the API.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import java.io.Serializable
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento

abstract class ContaCorrenteSharedFragment : Fragment() {

    val viewModel: ContaCorrenteViewModel by activityViewModels()

    fun showDocumentDetailsAtPosition(position: Int) {
        // launchWhenResumed holds the work until the fragment is resumed, so the activity starts
        // only from a visible fragment.
        lifecycleScope.launchWhenResumed {
            val doc = viewModel.mainDocs.getOrNull(position) ?: return@launchWhenResumed
            // Incomplete documents are fetched in full before showing details
            if ((doc.docType == DocType.Recibo && doc.compensacoes.isEmpty()) || doc.vendas.isEmpty()) {
                // If the API call returns null, the partial document is shown rather than nothing.
                viewModel.getDocumentFromAPI(doc)?.let { fullDoc ->
                    goToDocumentDetails(fullDoc)
                } ?: run { goToDocumentDetails(doc)  }
            } else {
                goToDocumentDetails(doc)
            }
        }

    }

    private fun goToDocumentDetails(doc : Documento) {
        val detailsIntent = Intent(activity, DocumentDetails::class.java)
        // The cast picks the Serializable overload of putExtra, and DocumentDetails reads it under
        // the key "document".
        detailsIntent.putExtra("document", doc as Serializable)

        startActivity(detailsIntent)
    }
}
