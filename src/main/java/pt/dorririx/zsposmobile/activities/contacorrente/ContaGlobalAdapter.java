/*
 * Feeds an ExpandableListView with a two-level list. Each UiStore is a group row showing its store
 * and subtotals, and each of its docs is a child row with time, document reference, total and
 * amount owed. The adapter reads the list it was given directly, so changes to that list appear
 * only after the caller notifies the view. Rows are reused through convertView, and every text
 * field is rewritten on each bind so recycled rows never show stale values.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class ContaGlobalAdapter extends BaseExpandableListAdapter {

    private final List<UiStore> stores;

    public ContaGlobalAdapter(List<UiStore> lista) {
        this.stores = lista;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return stores.get(groupPosition).docs.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosititon) {
        // Ids are just positions, which is why hasStableIds() reports false: after the list
        // changes, the same id can point to a different doc.
        return childPosititon;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final UiStore.Doc child = (UiStore.Doc) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the root's layout_* attributes, so the row
            // sizes from defaults chosen by the list.
            convertView = infalInflater.inflate(R.layout.conta_corrente_global_doc_listitem, null);
        }

        TextView txtListChildHora = convertView.findViewById(R.id.reportItemHora);
        TextView txtListChildNum = convertView.findViewById(R.id.reportItemNum);
        TextView txtListChildTotal = convertView.findViewById(R.id.reportItemTotal);
        TextView txtListChildDeve = convertView.findViewById(R.id.reportItemDeve);

        txtListChildHora.setText(child.datahora);
        // For example, doc FT, serie A and numero 12 give "FT A/12".
        txtListChildNum.setText(child.doc + " " + child.serie + "/" + child.numero);
        txtListChildTotal.setText(NumberExtKt.asCurrency(child.total));
        txtListChildDeve.setText(NumberExtKt.asCurrency(child.deve));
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        UiStore group = (UiStore) getGroup(groupPosition);
        Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.conta_corrente_global_group_header, null);
        }

        TextView lblListHeaderStore = convertView.findViewById(R.id.lblListHeader);
        lblListHeaderStore.setText(context.getString(R.string.store) + " " + group.store);

        TextView lblListHeaderTotal = convertView.findViewById(R.id.lblListHeaderTotal);
        // Puts two lines in one label: the subtotal, then after a newline the amount still owed.
        // Each line is prefixed by its localized caption and formatted by asCurrency.
        lblListHeaderTotal.setText(context.getString(R.string.subtotal) + " " + NumberExtKt.asCurrency(
                        group.subtotal)+ "\n" +
                        context.getString(R.string.subtotaldeve) + " " + NumberExtKt.asCurrency(
                        group.subtotaldeve)
        );

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
