/*
 * Lists the subfamilies of one family and marks the selected one. LoadSubFamilias swaps in the
 * family's list, or an empty list for null, and notifies the list view. getView binds each
 * SubFamiliaView, sets its selected flag by comparing codes with the current selection, and then
 * calls setColors.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.activities.views.SubFamiliaView;
import pt.dorririx.zsposmobile.models.Familia;

public class SubFamiliasAdapter extends BaseAdapter {

    private ArrayList<Familia.SubFamilia> subfamilias;
    private Familia.SubFamilia selected;


    public SubFamiliasAdapter() {
        super();
        // Starting from an empty list means getCount works before any family is loaded.
        LoadSubFamilias(null);

    }


    public Familia.SubFamilia getSelected() {
        return this.selected;
    }



    public void setSelected(Familia.SubFamilia subFamilia) {
        this.selected = subFamilia;
    }


    public void LoadSubFamilias(Familia familia) {
        if (familia != null) {
            // The family's own list is used, not a copy.
            this.subfamilias = familia.getSubfamilias();
        } else
            this.subfamilias = new ArrayList<>();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subfamilias.size();
    }

    @Override
    public Familia.SubFamilia getItem(int position) {
        return subfamilias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        Familia.SubFamilia sf = subfamilias.get(position);

        SubFamiliaView fdv;
        if (convert == null) {
            fdv = new SubFamiliaView(parent.getContext());
        } else {
            fdv = (SubFamiliaView) convert;
        }

        fdv.setSubFamilia(sf);

        // setSelected is only called when a selection exists, and codes are compared with ==.
        if (selected != null)
            fdv.setSelected((selected.getCodigo()==sf.getCodigo()));

        // Runs after setSelected, so the colours reflect the flag just set.
        fdv.setColors();

        return fdv;
    }
}
