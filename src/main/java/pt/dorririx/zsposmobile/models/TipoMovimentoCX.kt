/*
 * Cash-movement kinds, each with a direction sign: ENTRADA -1, SAIDA 1.
 */
package pt.dorririx.zsposmobile.models

enum class TipoMovimentoCX(val direction: Int) {
    ENTRADA(-1),
    SAIDA(1)
}
