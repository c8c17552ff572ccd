/*
 * Callback that receives the chosen variant, or null, together with a success flag.
 */
package pt.dorririx.zsposmobile.helpers

import pt.dorririx.zsposmobile.models.ProdutoCaracteristica

interface SelectCaracteristicaListener {
    fun onComplete(pc: ProdutoCaracteristica?, success: Boolean)
}
