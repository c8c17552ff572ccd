/*
 * Enumerates the document kinds the app handles, each tied to a numeric intCode, a short sigla and
 * a string resource for its display name. Companion lookups map a code, a sigla or a localized
 * display name back to a constant by scanning entries in declaration order, and fall back to NONE
 * when nothing matches. Fixed groupings mark which kinds shouldSyncAT reports true for and which
 * belong to docTypesPagamento.
 */
package pt.dorririx.zsposmobile.models

import android.content.Context
import androidx.annotation.StringRes
import java.io.Serializable
import pt.dorririx.zsposmobile.R

enum class DocType(val intCode: Int, val sigla: String, @StringRes private val descricaoStrRes: Int) : Serializable {
    NONE(-2, "--", R.string.none2),
    ALL(-1, "%", R.string.doc_name_alldocs),  // ALL or any
    FaturaSimplificada(0, "FS", R.string.doc_name_fs),
    FaturaRecibo(1, "FT", R.string.doc_name_ft),
    FaturaACredito(2, "FA", R.string.doc_name_fa),
    Recibo(3, "RC", R.string.doc_name_rc),
    NotaDeCredito(4, "NC", R.string.doc_name_nc),
    VD(5, "VD", R.string.doc_name_vd),
    TK(6, "TK", R.string.doc_name_tk),
    Encomenda(7, "EC", R.string.doc_name_ec),
    Orcamento(8, "OC", R.string.doc_name_oc),
    GR(9, "GR", R.string.doc_name_gr),
    GT(10, "GT", R.string.doc_name_gt),
    GD(11, "GD", R.string.doc_name_gd),
    /**
     * RSE and RSS share the sigla RS, so getDocTypeBySigla("RS") always returns RSE, the first
     * match in declaration order; only intCode or the string resource tells them apart.
     */
    RSE(12, "RS", R.string.doc_name_rs_in),
    RSS(13, "RS", R.string.doc_name_rs_out),
    CM(14, "CM", R.string.doc_name_tc),
    Zicket(15, "ZT", R.string.doc_name_zt),
    RCA(16, "RCA", R.string.doc_rca);

    /**
     * With a null context the description falls back to the sigla, so FaturaRecibo gives FT.
     */
    fun getDescricao(context: Context?): String = context?.run { getString(descricaoStrRes) } ?: sigla

    val descriptionStringRes: Int
        get() = descricaoStrRes

    val isRS: Boolean
        get() = this == RSE || this == RSS

    fun shouldSyncAT(): Boolean = DOCTYPES_TO_SYNC_AT.contains(this)

    companion object{
        val DOCTYPES_TO_SYNC_AT = arrayOf(
            FaturaSimplificada,
            FaturaRecibo,
            FaturaACredito,
            NotaDeCredito,
            CM,
            Encomenda,
            Orcamento
        )
        val NEW_DOCTYPES_TO_SYNC_AT = arrayOf(
            CM,
            Encomenda,
            Orcamento
        )

        @JvmStatic
        fun docNameToDocCode(docName: String, context: Context): Int = docTypeByDocName(docName, context).intCode

        @JvmStatic
        fun docTypeByDocName(docName: String, context: Context): DocType {
            for (aDoctype in entries) {
                // Both sides are trimmed and compared with the localized text, so a name produced
                // under another language finds nothing and yields NONE, whose intCode -2 is then
                // what docNameToDocCode returns.
                if (aDoctype.getDescricao(context).trim() == docName.trim()) {
                    return aDoctype
                }
            }
            return NONE
        }

        @JvmStatic
        fun getDocTypeByCode(code: Int): DocType {
            for (dt in entries) {
                if (dt.intCode == code) return dt
            }
            return NONE
        }

        @JvmStatic
        fun getDocTypeBySigla(sigla: String?): DocType {
            for (dt in entries) {
                if (dt.sigla == sigla) return dt
            }
            return NONE
        }

        // A new list is built on every read of this property.
        val docTypesPagamento: List<DocType>
            get() = listOf(
                FaturaACredito,
                FaturaSimplificada,
                FaturaRecibo,
                Recibo,
                NotaDeCredito,
                TK,
                VD,
                Zicket,
                RCA
            )
    }

}
