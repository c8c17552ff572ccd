/*
 * Receives the result of a NifPTChecker lookup and copies it into the client form binding. The
 * shared Ref records which NIF was last checked. It is updated even when the lookup returns null,
 * before any field is touched.
 */
package pt.dorririx.zsposmobile.activities.fragments

import kotlin.jvm.internal.Ref

import pt.dorririx.zsposmobile.databinding.SelectClienteFragmentBinding
import pt.dorririx.zsposmobile.integrations.nifpt.NifPTChecker
import pt.dorririx.zsposmobile.integrations.nifpt.NifResponse

class SelectClienteNifListener(
    private val lastNifchecked: Ref.ObjectRef<String>,
    private val nifToCheck: String?,
    private val thisSetupLayout: SelectClienteFragmentBinding
): NifPTChecker.NifPTListener {

    override fun onNifPTChecked(nifResponse: NifResponse?) {

        lastNifchecked.element = nifToCheck!!

        if (nifResponse == null) {
            return
        }

        thisSetupLayout.textNIF.setText(nifResponse.nif)
        thisSetupLayout.txtNome.setText(nifResponse.title)

        // Missing contacts set phone and email to empty text instead of keeping the previous
        // values.
        thisSetupLayout.txtTelefone.setText(nifResponse.contacts?.phone ?: "")
        thisSetupLayout.txtEmail.setText(nifResponse.contacts?.email ?: "")
        thisSetupLayout.txtMorada.setText(nifResponse.address)
        thisSetupLayout.txtLocalidade.setText(nifResponse.city)
        thisSetupLayout.txtCodPostal1.setText(nifResponse.pc4)
        thisSetupLayout.txtCodPostal2.setText(nifResponse.pc3)
    }
}
