/*
 * Feeds an expandable list of account documents grouped by store. Each ContaCorrenteGlobal.Store
 * is a group, and the entries of its docs list are that group's children. Group rows show the
 * store and its two subtotals. Child rows show a document's time, number, total and amount owed.
 * Money values are formatted with NumberExtKt.asCurrency. The list passed to the constructor is
 * read directly and never copied.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class ContaGlobalAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, so positions always index the caller's list as it currently stands.
     */
    private final List<ContaCorrenteGlobal.Store> stores;

    public ContaGlobalAdapter(List<ContaCorrenteGlobal.Store> stores) {
        this.stores = stores;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // List.get throws if either position falls outside its list.
        return stores.get(groupPosition).docs.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ContaCorrenteGlobal.Store.Doc doc = (ContaCorrenteGlobal.Store.Doc) getChild(groupPosition, childPosition);

        // Inflates only when no recycled row is given. Every text is rewritten below, so a reused
        // row never keeps another document's values. The number column joins doc, serie and
        // numero: for example "X", "A" and 12 give "X A/12".
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.conta_corrente_global_doc_listitem, null);
        }

        ((TextView) convertView.findViewById(R.id.reportItemHora)).setText(doc.datahora);
        ((TextView) convertView.findViewById(R.id.reportItemNum)).setText(doc.doc + " " + doc.serie + "/" + doc.numero);
        ((TextView) convertView.findViewById(R.id.reportItemTotal)).setText(NumberExtKt.asCurrency(doc.total));
        ((TextView) convertView.findViewById(R.id.reportItemDeve)).setText(NumberExtKt.asCurrency(doc.deve));

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return stores.get(groupPosition).docs.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return stores.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ContaCorrenteGlobal.Store group = (ContaCorrenteGlobal.Store) getGroup(groupPosition);
        Context ctx = parent.getContext();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.conta_corrente_global_group_header, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        // The header is the store label, a space and the store value. The total label holds two
        // lines joined by "\n": subtotal first, then subtotaldeve.
        lblListHeader.setText(ctx.getString(R.string.store) + " " + group.store);
        TextView lblListHeaderTotal = (TextView) convertView.findViewById(R.id.lblListHeaderTotal);
        lblListHeaderTotal.setText(ctx.getString(R.string.subtotal) + " " + NumberExtKt.asCurrency(group.subtotal) + "\n" + ctx.getString(R.string.subtotaldeve) + " " + NumberExtKt.asCurrency(group.subtotaldeve));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are positions rather than values tied to the data, so the list cannot match rows by
        // ID across data changes.
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Document rows are selectable, so clicks on them reach the list's child click handling.
        return true;
    }

}
