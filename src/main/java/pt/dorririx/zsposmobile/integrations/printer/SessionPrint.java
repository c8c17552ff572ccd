/*
 * Base for printouts of one cash session, identified by register id and day. The session record is
 * either loaded from the database or passed in ready-made. The print steps write a centred
 * big-font title and the day and session-number lines, and do nothing when no printer is set.
 */
package pt.dorririx.zsposmobile.integrations.printer;

import android.content.Context;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao;

public abstract class SessionPrint  extends Print {

    public String dia;
    public int idcx;
    public CaixaSessao sessao;

    @Override
    public String getStr(int stringId){
        return context.getResources().getString(stringId);
    }

    public SessionPrint(Context context,int idcx, String day) {
        super(context);
        this.dia = day;
        this.idcx = idcx;
        // Loaded once at construction, so later database changes are not seen.
        sessao = DbAdapter.getInstance(context).getCaixaSessao(idcx,day);

    }

    public SessionPrint(Context context, CaixaSessao sessao) {
        super(context);
        // This constructor takes the day and register id from the given session and does no
        // database lookup, so sessao must be non-null.
        this.dia = sessao.getData();;
        this.idcx = sessao.getIdcx();;
        this.sessao =  sessao;
    }
    public void printSessionDescription(){

        if (printer == null) return;

        printer.setFontBig();
        int pos = (printer.LineMaxChar - DOC_DESCRIPTION.length()) / 2;
        // Same centring as the day printout: LineMaxChar 48 and a 14-character title give pos 17
        // and width 31, so the title gets 17 leading spaces.
        String line = String.format("%"+(pos + DOC_DESCRIPTION.length())+"s", DOC_DESCRIPTION);
        printer.write(line+"\r\n");
        printer.setFontNormal();
        printer.printLineSeparator();

    }

    public void printSessionInfo() {

        if (printer == null) return;

        printer.write(String.format("%-10s : %s", getStr(R.string.DayN),this.dia)+"\r\n");
        // idcx is formatted through %s, so register 3 prints as "3".
        printer.write(String.format("%-10s : %s", getStr(R.string.SessaoN),this.idcx)+"\r\n");
        printer.printLineSeparator();
    }

}
