/*
 * Shows stock entries per property, one PropertyView for each, with the property value text and
 * its quantity. The adapter keeps the list it receives by reference. PropertyView is an inner
 * class, so every row formats with the adapter's shared nf.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.StockPropriedade;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class StockPropertyAdapter extends BaseAdapter {

    public List<StockPropriedade> props;
    /**
     * The pattern prints at most three fraction digits and drops trailing zeros: 2.5 gives "2.5"
     * and 3.0 gives "3".
     */
    public NumberFormat nf = new DecimalFormat("##.###");

    /**
     * Not copied, and it must be non-null because getCount calls size on it.
     */
    public StockPropertyAdapter(List<StockPropriedade> props) {
        this.props = props;
    }


    @Override
    public int getCount() {
        return props.size();
    }

    @Override
    public StockPropriedade getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PropertyView ptv;

        if (convertView == null) {
            // New rows take the parent's context.
            ptv = new PropertyView(parent.getContext());
        } else {
            ptv = (PropertyView) convertView;
        }

        ptv.setProperty(props.get(position), position);

        return ptv;
    }


    public class PropertyView extends FrameLayout {

        int position;
        Context context;
        TextView qtd, valor;
        StockPropriedade prop;

        public PropertyView(Context context) {
            super(context);
            this.context = context;
            InitView(context);
        }

        public PropertyView(Context context, AttributeSet attrs,
                            int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            InitView(context);
        }

        public PropertyView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            InitView(context);
        }

        public void InitView(Context context) {
            View view = View.inflate(context,
                    R.layout.stock_property_item, null);

            addView(view);

            valor = (TextView) view.findViewById(R.id.item);

            qtd = (TextView) view
                    .findViewById(R.id.quantity);
        }

        public void setProperty(final StockPropriedade prop, final int position) {

            this.prop = prop;
            this.position = position;

            this.valor.setText(prop.valor);
            // The quantity is rounded to DECIMAL_PLACES_QUANTITY places, then nf still cuts it to
            // three. With 4 places, 1.23456 becomes 1.2346 and shows as "1.235".
            this.qtd.setText(nf.format(NumberExtKt.round(prop.qtd,Global.getInstance().DECIMAL_PLACES_QUANTITY)));


        }

    }
}
