/*
 * Two directions, each with a numeric code (1 or 2) and a display name.
 */
package pt.dorririx.zsposmobile.models

enum class SentidoMarcacao(val code : Int , val nome : String) {
    ENTRADA(1 , "Entrada") ,
    SAIDA(2 , "Saida")

}
