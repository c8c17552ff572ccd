/*
 * Holds one sale transaction with its item lines and turns it into an XML document. Gson
 * annotations map each field to a snake_case key, and toXML writes those same keys as element
 * names. toXML writes every header field in a fixed order under a transacao root, then one linha
 * element per Linha inside linhas. The result is logged and returned, but if serialization throws
 * before the text is captured, the caller gets an empty string.
 */
package pt.dorririx.zsposmobile.api.freebee.models

import android.util.Xml
import com.google.gson.annotations.SerializedName
import java.io.StringWriter
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.Logger

class FreebeeRequest {
    @SerializedName("id_dorririx_original")
    var id_dorririx_original:String? = null
    @SerializedName("id_dorririx")
    var id_dorririx:String? = null
    @SerializedName("id_terminal")
    var id_terminal:String? = null
    @SerializedName("id_yloyalty")
    var id_yloyalty:Int = 0
    @SerializedName("subtotal")
    var subtotal:Double = 0.0
    @SerializedName("desconto")
    var desconto:Double = 0.0
    @SerializedName("total")
    var total:Double = 0.0
    @SerializedName("dataehora")
    var dataehora:String? = null
    @SerializedName("lingua")
    var lingua: String? = null
    @SerializedName("linhas")
    var linhas:MutableList<Linha>? = null

    /**
     * classFamCode, classSubfamCode, classFamName and classSubfamName have no defaults, so every
     * Linha must be built with all four of them.
     */
    data class Linha(@SerializedName("posicao") val productGTIN: Int = 0,
                     @SerializedName("codigo") var idYzonesoft:Int = 0,
                     @SerializedName("nome") var descricao:String = "",
                     @SerializedName("preco_unitario") var preco:Double = 0.0,
                     @SerializedName("quantidade") var quantidade:Double = 0.0,
                     @SerializedName("subtotal") var total:Double = 0.0,
                     @SerializedName("desconto") var desconto:Double = 0.0,
                     @SerializedName("preco_total") var totalComDesconto:Double = 0.0,
                     @SerializedName("taxa_iva") var iva:Double = 0.0,
                     @SerializedName("codigo_familia") var classFamCode:Int,
                     @SerializedName("codigo_subfamilia") var classSubfamCode:Int,
                     @SerializedName("nome_familia") var classFamName:String,
                     @SerializedName("nome_subfamilia") var classSubfamName:String)

    /**
     * Builds the document with Android's XmlSerializer writing into a StringWriter, emitting every
     * element as a start tag, its text and an end tag.
     */
    fun toXML(): String{

        /**
         * Stays empty unless every step up to reading the writer succeeds, so an empty return
         * means serialization failed.
         */
        var fres = ""

        val CString = StringWriter()
        val xmlInit = Xml.newSerializer()

        try {

            xmlInit.setOutput(CString)
            xmlInit.startDocument("utf-8", null)
            xmlInit.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)

            xmlInit.startTag(null, "transacao")

            // Only this element is conditional, so the set of header elements depends on whether
            // the original ID is set.
            if(id_dorririx_original != null) {
                xmlInit.startTag(null, "id_dorririx_original")
                val idExt = id_dorririx_original
                xmlInit.text(idExt.toString())
                xmlInit.endTag(null, "id_dorririx_original")
            }

            // id_dorririx, id_terminal and lingua are passed to text exactly as they are, with no
            // null check.
            xmlInit.startTag(null, "id_dorririx")
            val idZon = id_dorririx
            xmlInit.text(idZon)
            xmlInit.endTag(null, "id_dorririx")

            xmlInit.startTag(null, "id_terminal")
            val idTer = id_terminal
            xmlInit.text(idTer)
            xmlInit.endTag(null, "id_terminal")

            xmlInit.startTag(null, "id_yloyalty")
            val idYloyalty = id_yloyalty
            // Matches the field's default, so a request that never set a loyalty ID sends an empty
            // element.
            if(idYloyalty == 0) {
                xmlInit.text("")
            } else {
                xmlInit.text(idYloyalty.toString())
            }
            xmlInit.endTag(null, "id_yloyalty")

            xmlInit.startTag(null, "subtotal")
            // Double.toString formatting: 12.5 gives "12.5", 10.0 gives "10.0", and 0.0001 gives
            // "1.0E-4" in exponent form.
            xmlInit.text(subtotal.toString())
            xmlInit.endTag(null, "subtotal")

            xmlInit.startTag(null, "desconto")
            xmlInit.text(desconto.toString())
            xmlInit.endTag(null, "desconto")

            xmlInit.startTag(null, "total")
            xmlInit.text(total.toString())
            xmlInit.endTag(null, "total")

            xmlInit.startTag(null, "dataehora")
            val date = dataehora
            // toString() on the nullable date turns null into the text "null", unlike the string
            // fields passed directly.
            xmlInit.text(date.toString())
            xmlInit.endTag(null, "dataehora")

            xmlInit.startTag(null, "lingua")
            val lang = lingua
            xmlInit.text(lang)
            xmlInit.endTag(null, "lingua")

            // The linhas container is always written, so a null or empty list yields an empty
            // linhas element.
            xmlInit.startTag(null, "linhas")

            // run on the nullable list skips the loop when linhas is null.
            linhas?.run {
                this.forEach{
                    xmlInit.startTag(null, "linha")

                    xmlInit.startTag(null, "posicao")
                    // The posicao element takes the value of productGTIN, following the
                    // SerializedName on that parameter.
                    val pos = it.productGTIN.toString()
                    xmlInit.text(pos)
                    xmlInit.endTag(null, "posicao")

                    xmlInit.startTag(null, "codigo")
                    val cod = it.idYzonesoft.toString()
                    xmlInit.text(cod)
                    xmlInit.endTag(null, "codigo")

                    // NFD splits an accented letter into its base letter plus a combining mark,
                    // and the regex drops the mark, so "Pão" becomes "Pao". Only this name is
                    // stripped this way.
                    xmlInit.startTag(null, "nome")
                    // strip accents and any other non-ASCII characters from the name
                    val indexName = Normalizer.normalize(it.descricao?:"", Normalizer.Form.NFD).replace(Regex("[^\\p{ASCII}]"), "")
                    xmlInit.text(indexName)
                    xmlInit.endTag(null, "nome")

                    xmlInit.startTag(null, "preco_unitario")
                    val indexPu = it.preco.toString()
                    xmlInit.text(indexPu)
                    xmlInit.endTag(null, "preco_unitario")

                    xmlInit.startTag(null, "quantidade")
                    val indexQuant = it.quantidade.toString()
                    xmlInit.text(indexQuant)
                    xmlInit.endTag(null, "quantidade")

                    xmlInit.startTag(null, "subtotal")
                    val indexSubt = it.total.toString()
                    xmlInit.text(indexSubt)
                    xmlInit.endTag(null, "subtotal")

                    xmlInit.startTag(null, "desconto")
                    val indexDesc = it.desconto.toString()
                    xmlInit.text(indexDesc)
                    xmlInit.endTag(null, "desconto")

                    xmlInit.startTag(null, "preco_total")
                    val indexpreTot = it.totalComDesconto.toString()
                    xmlInit.text(indexpreTot)
                    xmlInit.endTag(null, "preco_total")

                    xmlInit.startTag(null, "taxa_iva")
                    val indexTaxaVat = it.iva.toString()
                    xmlInit.text(indexTaxaVat)
                    xmlInit.endTag(null, "taxa_iva")

                    xmlInit.startTag(null, "codigo_familia")
                    val indexCodeFam = it.classFamCode.toString()
                    xmlInit.text(indexCodeFam)
                    xmlInit.endTag(null, "codigo_familia")

                    xmlInit.startTag(null, "codigo_subfamilia")
                    val indexCodeSubFam = it.classSubfamCode.toString()
                    xmlInit.text(indexCodeSubFam)
                    xmlInit.endTag(null, "codigo_subfamilia")

                    xmlInit.startTag(null, "nome_familia")
                    // Family and subfamily names are written unchanged, accents included, unlike
                    // nome above.
                    val indexNameFam = it.classFamName
                    xmlInit.text(indexNameFam)
                    xmlInit.endTag(null, "nome_familia")

                    xmlInit.startTag(null, "nome_subfamilia")
                    val indexNameSubFam = it.classSubfamName
                    xmlInit.text(indexNameSubFam)
                    xmlInit.endTag(null, "nome_subfamilia")

                    xmlInit.endTag(null, "linha")
                }
            }

            // End tags must close in the reverse order of their start tags, so linhas closes
            // before transacao.
            xmlInit.endTag(null, "linhas")

            xmlInit.endTag(null, "transacao")

            // endDocument closes any open tags and flushes the output, so the StringWriter holds
            // the full document only after this call.
            xmlInit.endDocument()

            fres = CString.toString()

            // Logs the whole XML, including product names and totals.
            Logger.log(fres)

        } catch (e: Exception) {
            // The exception is swallowed here, so the caller sees no error other than the empty
            // result.
            e.printStackTrace()
            Logger.e(e)
        }

        return fres

    }
}
