/*
 * Lists cash register sessions, one row per session with its open time, plus close time once
 * closed, session number, opening employee and movement total. setSessoes replaces the whole list
 * and asks the list view to redraw, and getView rebinds a reused or new SessionView for each
 * position.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.tools.roundToStr

class SessoesCaixaListAdapter(var context: Context): BaseAdapter() {

    /**
     * Null is accepted and counts as an empty list.
     */
    private var sessoes : List<CaixaSessao>? = arrayListOf()

    fun setSessoes(sessoes: List<CaixaSessao>?) {
        this.sessoes = sessoes
        notifyDataSetChanged()
    }

    override fun getCount() = sessoes?.size ?: 0

    override fun getItem(position: Int): CaixaSessao? = sessoes?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Only SessionView rows are ever created here, so a recycled view is cast straight back to
        // that type.
        val sessionView = if(convertView == null) SessionView(context) else convertView as SessionView
        sessionView.setSessao(sessoes?.getOrNull(position),position)
        return sessionView
    }

    ///////////////////////////
    inner class SessionView : FrameLayout{

        constructor(context: Context) : super(context) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            initView(context)
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            initView(context)
        }

        var hora: TextView? = null
        var numero: TextView? = null
        var empregado: TextView? = null
        var total: TextView? = null

        var sessao: CaixaSessao? = null
        var position : Int = 0

        private fun initView(context: Context) {
            val view = FrameLayout.inflate(context,R.layout.sessao_caixa_listitem,null)
            addView(view)

            hora = view.findViewById<View>(R.id.reportItemHora) as TextView
            numero = view.findViewById<View>(R.id.reportItemNum) as TextView
            empregado = view.findViewById<View>(R.id.reportItemEmpregado) as TextView
            total = view.findViewById<View>(R.id.reportItemTotal) as TextView
        }

        fun setSessao(sessao:CaixaSessao?, position:Int){
            this.sessao = sessao
            this.position = position
            // A close date equal to this fixed value is handled like a missing one, so only the
            // open time shows; otherwise open and close go on two lines.
            if(sessao?.dataclose != null && sessao.dataclose != "1900-01-01 00:00:01")
                hora?.text = "${sessao.dataopen?:""}\n${sessao.dataclose?:""}"
            else
                hora?.text = sessao?.dataopen
            // A missing session leaves the number and employee empty.
            numero?.text = sessao?.let { "${it.idcx}" }
            empregado?.text = sessao?.opencx
            // A missing session or movement shows as zero, rounded to the configured decimals,
            // with the currency appended directly without a space.
            total?.text = "${(sessao?.movimento?:0.0).roundToStr(Global.getInstance().CASAS_DECIMAIS)}${Global.getInstance().MOEDA}"
        }
    }
}
