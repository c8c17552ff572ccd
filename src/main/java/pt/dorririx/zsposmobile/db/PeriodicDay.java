/*
 * Holds one day's figures: a date string, document lines and tax lines. Each tax line's value is
 * an amount that includes tax, and it is split into base and tax using its rate. The day total
 * adds up only the tax-line values, so an empty tax list gives 0 and document lines never change
 * the total.
 */
package pt.dorririx.zsposmobile.db;

import java.util.ArrayList;
import java.util.Iterator;

public class PeriodicDay {
    public String data;
    public ArrayList<PeriodicDayDocLine> doclines;
    public ArrayList<PeriodicDayTaxLine> taxlines;

    public static class PeriodicDayDocLine {
        public String doc = null;
        public double value = 0.0d;
    }

    public static class PeriodicDayTaxLine {
        public double value = 0.0d;
        public double taxa = 0.0d;

        /**
         * Divides by 1 plus rate/100, so value 123 at taxa 23 gives a base of 123 / 1.23 = 100.
         */
        public double getBase() {
            return this.value / ((this.taxa / 100.0d) + 1.0d);
        }

        /**
         * Uses the same divisor as getBase, so base plus tax equals value; 123 at taxa 23 gives
         * 23.
         */
        public double getIva() {
            return this.value - (this.value / ((this.taxa / 100.0d) + 1.0d));
        }
    }

    public PeriodicDay(String data) {
        this.data = data;
        this.taxlines = new ArrayList<>();
        this.doclines = new ArrayList<>();
    }

    public double getDayTotal() {
        Iterator<PeriodicDayTaxLine> it = this.taxlines.iterator();
        double total = 0.0d;
        while (it.hasNext()) {
            total += it.next().value;
        }
        return total;
    }
}
