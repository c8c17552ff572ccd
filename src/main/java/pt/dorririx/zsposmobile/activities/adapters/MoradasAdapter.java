/*
 * Lists a client's addresses and tracks which rows are selected, so the selected rows can be
 * highlighted and removed together. Selection is kept in a SparseBooleanArray keyed by row
 * position. Every change to it calls notifyDataSetChanged, so rows are redrawn with their current
 * highlight.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.models.Morada;

public class MoradasAdapter extends BaseAdapter {

    /**
     * The caller's list, used directly; deleteSelected removes entries from it in place.
     */
    private ArrayList<Morada> moradas;
    /**
     * Holds only selected positions. Unselected ones are deleted rather than stored as false, so
     * get(position) falls back to false for them.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private Context mContext;

    public MoradasAdapter(Context context, ArrayList<Morada> moradas) {
        mContext = context;
        this.moradas = moradas;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return moradas.size();
    }

    @Override
    public Object getItem(int position) {
        return moradas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Recycled rows are rebound in full below, including the type label and background, so
            // nothing from the previous address remains. The postal line joins codpostal4,
            // codpostal3 and localidade with spaces: for example 1000, 100 and X give "1000 100
            // X".
            convertView = View.inflate(mContext, R.layout.morada_item, null);
        }

        ((TextView) convertView.findViewById(R.id.moradaListMorada)).setText(moradas.get(position).getMorada());
        ((TextView) convertView.findViewById(R.id.moradaListCodPostalLocalidade)).setText(moradas.get(position).getCodpostal4() + " " + moradas.get(position).getCodpostal3() + " " + moradas.get(position).getLocalidade());
        // Type 0 is shown as another address and type 1 as a transport address. Any other value
        // clears the label.
        switch (moradas.get(position).getTipo()) {
            case 0:
                ((TextView) convertView.findViewById(R.id.moradaTipo)).setText(R.string.other_address);
                break;
            case 1:
                ((TextView) convertView.findViewById(R.id.moradaTipo)).setText(R.string.transportation_address);
                break;
            default:
                ((TextView) convertView.findViewById(R.id.moradaTipo)).setText("");
                break;
        }

        // Destacar os items selecionados
        convertView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4 : 0);

        return convertView;
    }

    public void toggleSelection(int position) {
        // Flips one row. An unselected position 3 becomes put(3, true), and a second toggle
        // deletes that key again.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Limpar a seleção da lista
    public void deselectAll() {
        mSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    private void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Walks from the end toward the start, so removing an entry does not shift the positions
        // still to be checked.
        for (int i = moradas.size(); i >= 0; i--) {
            if (mSelectedItemsIds.indexOfKey(i) >= 0) {
                moradas.remove(i);
            }
        }
        // Cleared after removal because the remaining items have moved to new positions, and the
        // old keys no longer match them.
        mSelectedItemsIds.clear();
        notifyDataSetChanged();
    }
}
