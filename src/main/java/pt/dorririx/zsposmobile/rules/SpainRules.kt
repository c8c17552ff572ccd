package pt.dorririx.zsposmobile.rules

import java.util.Locale

import pt.dorririx.zsposmobile.models.DocType

class SpainRules : Rules() {

    override val intermadia: Double get() = 10.0
    override val normal: Double get() = 21.0
    override val reduzida: Double get() = 4.0

    /**
     * Verifica se o NIF é válido de acordo com as regras de Espanha.
     *
     * Formatos aceites:
     * - Uma letra, 7 dígitos e uma letra final
     * - 8 dígitos e uma letra final
     * - Uma letra seguida de 8 dígitos
     *
     * @param nif NIF a ser verificado
     * @return true se o NIF for válido, false caso contrário
     */
    override fun isValidNIF(nif: String?): Boolean {
        if (nif == null) return false
        // letra + 7 dígitos + letra | 8 dígitos + letra | letra + 8 dígitos
        val nifRegex = """(([a-zA-Z]{1}\d{7}[a-zA-Z]{1})|(\d{8}[a-zA-Z]{1})|([a-zA-Z]{1}\d{8}))""".toRegex()
        return nifRegex.matches(nif)
    }

    init {
        // A Spanish-language device in another country keeps that country, e.g. es_MX gives
        // Locale("es", "MX"). Any other device falls back to es_ES.
        val isoCountry: String = with(Locale.getDefault()) {
            val code = if (language == "es" && country != "ES" && country.isNotEmpty()) {
                country
            } else {
                "ES"
            }
            code
        }
        locale = Locale("es", isoCountry)
        codPostalDigits1 = 5
        codPostalDigits2 = 0
        codPostalOnlyNumbers = true
        nameInFS = true
        useCertification = false
        nifOnlyNumbers = false //Não termos só numeros!
        nifMandatory = false
        allowedDocuments =
            listOf(
                DocType.FaturaSimplificada,
                DocType.FaturaRecibo,
                DocType.FaturaACredito,
                DocType.NotaDeCredito,
                DocType.Encomenda,
                DocType.Orcamento,
                DocType.GR,
                DocType.GT,
                DocType.RSE,
                DocType.RSS
            )
    }
}
