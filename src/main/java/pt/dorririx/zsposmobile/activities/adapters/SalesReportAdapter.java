/*
 * Shows a sales report as list rows. setContent hands the adapter a list of SalesReportItem, and
 * getView binds each item to a SaleReportView, reusing the recycled view when the list passes one
 * back. Each row has a left text, optionally led by a quantity, and a right-hand amount. The
 * item's flags pick one of three looks: a coloured header with column titles, a yellow total row,
 * or a plain row that is tinted when marked relevant.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;

public class SalesReportAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setContent is called. setContent keeps the caller's
     * list itself, not a copy, and a null list would make getCount throw.
     */
    private List<SalesReportItem> content = new ArrayList<>();
    /**
     * Prints quantities with up to three decimals and no trailing zeros, e.g. 2.5 gives "2.5" and
     * 3.0 gives "3". Every row view of this adapter shares it.
     */
    private final NumberFormat nf = new DecimalFormat("##.###");
    public void setContent (List<SalesReportItem> content) {
        this.content = content;
        // Makes the attached list ask again for the count and for every visible row.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public SalesReportItem getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleReportView view;
        if (convertView == null)  {
            view = new SaleReportView (parent.getContext());
        } else {
            // The cast holds because this adapter only ever creates SaleReportView rows.
            view =  (SaleReportView) convertView;
        }
        // setItem sets the background, typefaces, colours and both texts in every branch, so a
        // recycled view carries nothing over from its previous row.
        view.setItem(content.get(position),position);

        return view;
    }

    /**
     * One report row: key, value and qtd feed the texts, while isHeader, isTotal and isRelevant
     * choose the styling.
     */
    public static class SalesReportItem {
        private String key;
        private double value;
        private boolean isTotal = false;
        /**
         * Above zero, a quantity column is shown before the key. Zero or below hides it, in header
         * rows too.
         */
        private double qtd;
        private boolean isHeader = false;
        private boolean countSum = true;
        private boolean isRelevant = false;

        public String getKey() {
            return key;
        }

        public void setKey(final String key) {
            this.key = key;
        }

        public double getValue() {
            return value;
        }

        public void setValue(final double value) {
            this.value = value;
        }

        public boolean isTotal() {
            return isTotal;
        }

        public void setTotal(final boolean total) {
            isTotal = total;
        }

        public double getQtd() {
            return qtd;
        }

        public void setQtd(final double qtd) {
            this.qtd = qtd;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(final boolean header) {
            this.isHeader = header;
        }

        public boolean isCountSum() {
            return countSum;
        }

        public void setCountSum(final boolean countSum) {
            this.countSum = countSum;
        }

        public boolean isRelevant() {
            return isRelevant;
        }

        public void setIsRelevant(final boolean isRelevant) {
            this.isRelevant = isRelevant;
        }
    }

    /**
     * Inner rather than static so that setItem can use the adapter's quantity format.
     */
    public class SaleReportView extends FrameLayout {

        View layout;
        TextView key;
        TextView valor;
        SalesReportItem item;
        int position;

        public SaleReportView(Context context) {
            super(context);
            initView(context);
        }

        public SaleReportView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
        }

        public SaleReportView (Context context, AttributeSet attrs) {
            super(context,attrs);
            initView(context);
        }

        public void initView(Context context) {
            // Inflates without a parent and adds the result as the only child. layout keeps that
            // root so setItem can recolour its background.
            this.addView(layout =View.inflate(context, R.layout.sales_report_item,null));
            key =  layout.findViewById(R.id.SaleReportKey);
            valor = layout.findViewById(R.id.SaleReportValue);
        }

        public void setItem(SalesReportItem item, final int position) {
            this.item = item;
            this.position = position;
            // Header is tested first, so an item flagged both header and total is drawn as a
            // header and shows the value column title instead of its amount.
            if (item.isHeader) {
                layout.setBackgroundColor(Color.parseColor("#2f6699"));
                if (item.getQtd()>0) {
                    // The quantity label is left-justified in ten characters, then the description
                    // label follows, which lines the titles up with data rows that show a
                    // quantity.
                    key.setText(String.format("%-10s %s",getContext().getString(R.string.Qtd),getContext().getString(R.string.VdDescricao)));
                } else {
                    key.setText(getContext().getString(R.string.VdDescricao));
                }
                valor.setText(getContext().getString(R.string.VdValor));
                key.setTypeface(Typeface.DEFAULT_BOLD);
                valor.setTypeface(Typeface.DEFAULT_BOLD);
                key.setTextColor(Color.WHITE);
                valor.setTextColor(Color.WHITE);
            } else {
                if (item.isTotal) {
                    layout.setBackgroundColor(Color.YELLOW);
                    // Replaces the item's own key with the total label, so showing a total row
                    // changes the model object.
                    item.key = getContext().getString(R.string.totalValue);
                    if (item.getQtd()>0) {
                        // For example, qtd 2.5 becomes "2.5" padded by seven spaces to ten
                        // characters, then one space and the key.
                        key.setText(String.format("%-10s %s",nf.format(item.qtd),item.key));
                    } else {
                        key.setText(item.key);
                    }
                    key.setTypeface(Typeface.DEFAULT);
                    valor.setTypeface(Typeface.DEFAULT);
                    key.setTextColor(Color.BLACK);
                    valor.setTextColor(Color.BLACK);
                } else {
                    if (this.item.isRelevant) {
                        layout.setBackgroundColor(Color.parseColor("#E3F1FF"));
                    } else {
                        layout.setBackgroundColor(Color.TRANSPARENT);
                    }
                    key.setTypeface(Typeface.DEFAULT);
                    valor.setTypeface(Typeface.DEFAULT);
                    key.setTextColor(Color.BLACK);
                    valor.setTextColor(Color.BLACK);
                    if (item.getQtd()>0) {
                        key.setText(String.format("%-10s %s",nf.format(item.qtd),item.key));
                    } else {
                        key.setText(item.key);
                    }
                }
                // Header rows never get here. For example, value 12.5 gives "12.50", using the
                // default locale's decimal separator, then a space and the text from
                // Global.getInstance().getMoeda().
                valor.setText(String.format("%.2f",item.value) + " " + Global.getInstance().getMoeda());
            }
        }
    }
}
