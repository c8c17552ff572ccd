/*
 * Feeds a list view with the lines of one document for a report screen. The doc setter picks the
 * visible sale lines and folds their complements into them, and init builds a summary text from
 * the document's description and observations. getView binds one ReportDocDetailView per line,
 * plus a trailing SimpleSummaryView when that summary is not empty. A recycled view is reused only
 * when it is of the matching type.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.floor
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty
import pt.dorririx.zsposmobile.tools.round

class ReportDocDetailListAdapter(var context: Context, document: Documento) : BaseAdapter() {

    /**
     * Rebuilds vendas: a line with negative hideqtd is a parent whose complements are the lines
     * with the matching positive hideqtd. Complements go into the parent's compsDescription and
     * are left out of the list, and only lines with hideqtd zero or below are shown.
     */
    private var doc : Documento? = null
                set(value) {
                    field = value
                    vendas.clear()
                    doc?.let { d ->
                        d.vendas?.let {

                            // Example: a parent with hideqtd -3 and lines with hideqtd 3 of qtd
                            // 2.0 "A" and qtd 1.5 "B" gets the complements heading followed by "2
                            // x A, 1.5 x B". Whole quantities print without decimals.
                            it.forEach { vd ->
                                if(vd.hideqtd < 0){
                                    //adicionar os complementos ao campo obs
                                    val compsDesc : String = d.vendas.filter{ v -> v.hideqtd == -vd.hideqtd }.joinToString{ vc ->
                                        "${ if(vc.qtd == floor(vc.qtd)) vc.qtd.toInt() else vc.qtd} x ${vc.descricao}"
                                    }
                                    if( isNotNullNotEmpty(compsDesc)){
                                        vd.compsDescription = context.getString(R.string.complements)+": \n"+compsDesc
                                    }
                                }
                                if(vd.hideqtd <= 0 )
                                    vendas.add(vd)
                            }
                        }
                    }
                }

    /**
     * Visible lines in document order; adapter positions below vendas.size map straight onto it.
     */
    private val vendas = arrayListOf<Documento.Venda>()

    private val docDetails : String

    /**
     * Must stay below the vendas declaration, because assigning doc runs the setter, which fills
     * vendas.
     */
    init {
        doc = document
        val descricao = doc?.descricao?:""
        val observacoes = doc?.observacoes?:""

        val string = "$descricao\n$observacoes"
        // Trimming drops surrounding whitespace and control characters, so a document with neither
        // description nor observations gives an empty string and no summary row.
        docDetails = string.trim { it <= ' ' }
    }

    private val df : NumberFormat = DecimalFormat.getInstance(Locale.getDefault()).apply {
        maximumFractionDigits = Global.getInstance().CASAS_DECIMAIS
    }

    override fun getCount(): Int {
        return if(docDetails.isNotEmpty())
            vendas.size + 1    /* +1 será o layout para o resumo do doc */
        else
            vendas.size

    }

    override fun getItem(position: Int): Any {
        return vendas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, previewView: View?, parent: ViewGroup?): View? {
        // With three visible lines and a summary, count is 4 and only position 3 gets the summary
        // view.
        if(position == count - 1 && docDetails.isNotEmpty()){
            val view = if(previewView == null) SimpleSummaryView(context)
                        else if(previewView is SimpleSummaryView) previewView else SimpleSummaryView(context)

            return view
        }else {

            val view: ReportDocDetailView? = if (previewView == null) ReportDocDetailView(context)
            else if (previewView is ReportDocDetailView) previewView else ReportDocDetailView(context)

            // getOrNull keeps positions past vendas from throwing; setVenda then records the null
            // and leaves the row's texts unchanged.
            val vd = vendas.getOrNull(position)
           if(view != null) view.setVenda(vd, position)

            return view
        }
    }

    ////////////////////////////////////
    inner class ReportDocDetailView : FrameLayout{

        var vd : Documento.Venda? = null
        var position : Int = 0

        constructor(context: Context) : super(context) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            initView(context)
        }

        var qtd : TextView? = null
        var desc: TextView? = null
        var valor: TextView? = null
        var obs: TextView? = null

        private fun initView(context: Context) {
            val view = FrameLayout.inflate(context,R.layout.report_docdetail_listitem,null)

            addView(view)

            qtd = view.findViewById(R.id.reportItemDetailQtd)
            desc = view.findViewById(R.id.reportItemDetailDesc)
            valor = view.findViewById(R.id.reportItemDetailValor)
            obs = view.findViewById(R.id.reportItemDetailObs)
        }

        /**
         * 2.0 shows as "2", while 1.5 stays "1.5".
         */
        private fun fmt(d: Double) = if (floor(d) == d) "%d".format(d.toInt()) else "%s".format(d)

        fun setVenda(vd: Documento.Venda?, position:Int){
            this.vd = vd
            this.position = position
            if (vd == null) return

            qtd?.text = fmt(vd.qtd)
            desc?.text = vd.descricao

            // Notes are built as HTML, so both real line breaks and literal backslash-n sequences
            // become <br>.
            var obs =( vd.obs ?:"").replace("\n","<br>").replace("\\n","<br>").replace("\\n","<br>")

            // Adds one bold "name : value" line for each property movement whose id equals this
            // line's id, skipping properties the database lookup does not return.
            doc?.movimentospropriedades?.let {
                if(it.isNotEmpty()){
                   if(obs.isNotEmpty()) obs+="<br>"
                    it.forEach { mpropriedade ->
                        if(vd.id == mpropriedade.id){
                            DbAdapterPropriedade.getProperty(mpropriedade.idpropriedade)?.let {property ->
                                obs+= "<b>${property.nome}</b> : ${mpropriedade.valor_propriedade}<br>"
                            }
                        }
                    }
                }
            }
            if(vd.uidCaracteristica != 0){

                val userInSession = DbAdapterSessao.getUserInSession()
                // Values are found by product code, characteristic UID and the user in session,
                // then sorted in place by ascending codigo_caracteristica before being listed.
                DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(vd.codigo,vd.uidCaracteristica,userInSession)?. let {
                    it.valores?.let{valores ->
                        if(valores.isNotEmpty()){
                            if(obs.isNotEmpty()) obs+="<br>"
                            it.valores.sortWith { value, other -> value.codigo_caracteristica - other.codigo_caracteristica }
                            it.valores.forEach{
                                obs+= "<b>${it.descricao_caracteristica} : </b>${it.valor}<br>"
                            }
                        }
                    }
                }
            }
            if(vd.compsDescription.isNullOrEmpty() == false){
                if(obs.isNotEmpty()) obs+="<br>"
                // Rewrites compsDescription on the model itself; after conversion no line breaks
                // remain, so binding the same line again yields the same text.
                vd.compsDescription = vd.compsDescription?.replace("\n","<br>")?.replace("\\n","<br>") ?:""
                obs+= vd.compsDescription
            }

            if(obs.isNotEmpty()) {
                // Legacy HTML mode renders the bold tags and breaks; INVISIBLE, not GONE, keeps
                // the notes' space in the row.
                this.obs?.text = HtmlCompat.fromHtml(obs, HtmlCompat.FROM_HTML_MODE_LEGACY)
                this.obs?.visibility = View.VISIBLE
            }else {
                this.obs?.text = ""
                this.obs?.visibility = View.INVISIBLE
            }

             // The total is rounded to the configured decimals, formatted with the shared df and
             // followed by a space and the currency.
             df.format(round(vd.total,Global.getInstance().CASAS_DECIMAIS)).also {
                  valor?.text = "%s %s".format("$it", Global.getInstance().MOEDA )
             }
        }
    }
    /////////////////////////////////////
    inner class SimpleSummaryView : FrameLayout{

        constructor(context: Context) : super(context) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            initView(context)
        }

        private var summary : TextView? = null

        /**
         * The text is set once from docDetails, which never changes, so a recycled summary view
         * needs no rebinding.
         */
        private fun initView(context: Context) {
            val v = FrameLayout.inflate(context,R.layout.report_docdetail_summary,null)

            addView(v)

            summary = v.findViewById(R.id.reportDocDetailSummary)
            summary?.let {
                it.text = docDetails
            }
        }
    }
}
