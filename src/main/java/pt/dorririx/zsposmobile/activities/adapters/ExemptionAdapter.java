/*
 * A BaseAdapter for a spinner of tax exemption reasons loaded from DbAdapterExemptionReasons,
 * optionally headed by a "none" entry with an empty code. notifyDataSetChanged reloads the list
 * from the database before notifying. getPosition maps a stored code back to an index so a
 * selection can be restored.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons;
import pt.dorririx.zsposmobile.models.ExemptionReason;

public class ExemptionAdapter extends BaseAdapter {
    private final Context context;
    private final boolean mAddNone;
    private ArrayList<ExemptionReason> isencoes;

    /**
     * The stored code is trimmed but the argument is not. No match, including a null argument,
     * gives 0, which is the "none" entry when addNone is set.
     */
    public int getPosition(String isencao) {
        int pos = 0;
        for (ExemptionReason key : isencoes) {
            if (key.getCodigo().trim().equals(isencao)) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    public ExemptionAdapter(Context context, boolean addNone) {
        this.context = context;
        mAddNone = addNone;
        loadIsencoes();
    }

    private void loadIsencoes() {

        isencoes = DbAdapterExemptionReasons.INSTANCE.getExemptions();
        // The placeholder goes to index 0; because its code is empty, getView renders it as " - "
        // followed by the label.
        if (mAddNone) {
            ExemptionReason isencaoNone = new ExemptionReason();

            isencaoNone.setCodigo("");
            isencaoNone.setDescricao(context.getString(R.string.none2) + " -");

            isencoes.add(0, isencaoNone);
        }
    }

    /**
     * Reloads from the database, then notifies registered data observers.
     */
    @Override
    public void notifyDataSetChanged() {
        loadIsencoes();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isencoes.size();
    }

    @Override
    public Object getItem(int position) {
        return isencoes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so selections must be tracked by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.spinner_item_geral, null);
        }

        CheckedTextView mDesconto = convertView.findViewById(android.R.id.text1);

        ExemptionReason reason = isencoes.get(position);

        // Rows always show "code - description".
        mDesconto.setText(reason.getCodigo() + " - " + reason.getDescricao());

        return convertView;
    }
}
