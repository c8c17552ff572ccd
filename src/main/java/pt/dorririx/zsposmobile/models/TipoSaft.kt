/*
 * Type codes, each with a string resource for its label, looked up by code; the two cash types map
 * to cash-movement kinds.
 */
package pt.dorririx.zsposmobile.models

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class TipoSaft(val code: String, @StringRes val stringRes: Int) {
    PRODUTO("P", R.string.tiposaft_produtos),
    SERVICO("S", R.string.tiposaft_servicos),
    OUTROS("O", R.string.tiposaft_outros),
    IMPOSTOS("I", R.string.tiposaft_impostos),
    ENTRADA_CAIXA("EC", R.string.tiposaft_entrada_caixa),
    SAIDA_CAIXA("SC", R.string.tiposaft_saida_caixa),
    CARREGAMENTO_CASHLESS("CC", R.string.tiposaft_carregamento_cashless);

    companion object {
        @JvmStatic // Allows static calls from Java
        fun fromCode(code: String?): TipoSaft {
            // Case-insensitive, so "ec" gives ENTRADA_CAIXA; null or unknown codes default to
            // PRODUTO.
            return entries.find { e -> e.code.equals(code, ignoreCase = true)} ?: PRODUTO
        }
    }

    /**
     * Only ENTRADA_CAIXA and SAIDA_CAIXA map to a movement; other types give null.
     */
    fun toTipoMovimentoCaixa(): TipoMovimentoCX? {
        return when(this) {
            ENTRADA_CAIXA -> TipoMovimentoCX.ENTRADA
            SAIDA_CAIXA -> TipoMovimentoCX.SAIDA
            else -> null
        }
    }
}
