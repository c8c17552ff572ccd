/*
 * Confirmation-dialog listener that calls returnClientAndClose on its SelectClienteFragment when
 * the answer is positive.
 */
package pt.dorririx.zsposmobile.activities.fragments

import pt.dorririx.zsposmobile.helpers.UIToolkit

class SelectClienteReturnClientListener(private val fragment: SelectClienteFragment) :
    UIToolkit.ConfirmationDialogListener {

    override fun onPositiveResponse() {
        fragment.returnClientAndClose()
    }
}
