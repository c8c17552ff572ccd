package pt.dorririx.zsposmobile.rules

import java.util.Locale

import kotlin.text.Regex

import pt.dorririx.zsposmobile.models.DocType

//angola
class AngolaRules : Rules() {

    override val intermadia: Double get() = 0.0
    override val normal: Double get() = 0.0
    override val reduzida: Double get() = 0.0

    /**
     * `matches` must cover the whole string: exactly 9 digits, 2 letters and 3 digits, e.g.
     * "123456789AB123".
     */
    val pessoaSingularRegex = Regex("""\d{9}[A-Za-z]{2}\d{3}""")
    /**
     * Exactly 10 digits and nothing else.
     */
    val pessoaColetivaRegex = Regex("""\d{10}""")

    /**
     * Verifica se o NIF é válido de acordo com as regras da Angola.
     *
     * A estrutura do número é a seguinte:
     *
     * Pessoa Singular:
     * - Primeiro grupo: 9 dígitos numéricos
     * - Segundo grupo: 2 letras (maiúsculas ou minúsculas)
     * - Terceiro grupo: 3 dígitos numéricos
     *
     * Pessoa Coletiva:
     * - O número é composto por 10 dígitos numéricos.
     */
    fun isValidPessoaSingularNIF(nif: String): Boolean {
        return nif.matches(pessoaSingularRegex)
    }

    fun isValidPessoaColetivaNIF(nif: String): Boolean {
        return nif.matches(pessoaColetivaRegex)
    }

    /**
     * Aqui podemos combinar ambas as verificações:
     * Se o identificador se ajustar a qualquer um dos padrões, consideramos que é válido.
     */
    override fun isValidNIF(nif: String?): Boolean {
        // Null is rejected, and an empty string matches neither pattern.
        if (nif == null) return false
        return isValidPessoaSingularNIF(nif) || isValidPessoaColetivaNIF(nif)
    }

    init {
        locale = Locale("pt", "AO")  //Luanda-Angola
        codPostalDigits1 = 4
        codPostalDigits2 = 0
        codPostalOnlyNumbers = true
        nameInFS = true
        useCertification = true
        // Letters must be allowed because the singular format contains two.
        nifOnlyNumbers = false //Não termos só numeros!
        nifMandatory = true
        // FaturaSimplificada is not in this list.
        allowedDocuments =
            listOf(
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
