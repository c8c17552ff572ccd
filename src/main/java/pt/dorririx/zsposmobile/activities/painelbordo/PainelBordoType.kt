/*
 * Picks which cash view ConsultaCaixaActivity shows: per session or per day.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import java.io.Serializable

enum class PainelBordoType : Serializable {
    CAIXA_SESSAO,
    CAIXA_DIA
}
