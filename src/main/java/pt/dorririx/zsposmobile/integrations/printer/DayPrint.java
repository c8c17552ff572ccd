/*
 * Base for printouts of a single cash-register day. The constructor loads the day's record from
 * the database once. The two print steps write a centred big-font title and the day's date line,
 * each followed by a separator, and do nothing when no printer is set.
 */
package pt.dorririx.zsposmobile.integrations.printer;

import android.content.Context;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.caixa.CaixaDia;

public abstract class DayPrint extends Print {

    public CaixaDia dia;

    public DayPrint(Context context,String day) {
        super(context);
        // Read once here, so later database changes are not seen by this printout.
        dia = DbAdapter.getInstance(context).getCaixaDia(day);

    }

    @Override
    public String getStr(int stringId){
        return context.getResources().getString(stringId);
    }


    public void printDayDescription(){

        if (printer == null) return;

        printer.setFontBig();
        // Centring by right-alignment: with LineMaxChar 32 and a 10-character title, pos is 11 and
        // width is 21, giving 11 leading spaces. A title longer than the line gives a negative
        // pos, but format never truncates, so it prints unpadded.
        int pos = (printer.LineMaxChar - DOC_DESCRIPTION.length()) / 2;
        // a format width must be positive
        int width = DOC_DESCRIPTION.length() + pos;
        if (width <= 0) width = 1;
        String line = String.format("%"+width+"s", DOC_DESCRIPTION);
        printer.write(line+"\r\n");
        printer.setFontNormal();
        printer.printLineSeparator();

    }

    public void printDayInfo() {

        if (printer == null) return;

        // "%-10s" pads the label to 10 columns so the colons line up with the session lines.
        printer.write(String.format("%-10s : %s", getStr(R.string.DayN),this.dia.getData())+"\r\n");
        printer.printLineSeparator();

    }
}
