/*
 * Lists a caller's addresses, either for editing them or for picking one. The two static entry
 * points store the list and the mode, plus a callback when picking, and then start the activity;
 * onCreate builds the list view from that shared state. In edit mode a long press selects rows for
 * deletion through the contextual action bar, a tap opens EditMorada for that address, and the
 * menu adds a new one. Each edit callback updates the list, refreshes the adapter and the empty
 * label. In select mode a tap hands the address to the callback and closes the screen.
 */
package pt.dorririx.zsposmobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.MoradasAdapter;
import pt.dorririx.zsposmobile.models.Morada;

public class GerirMoradas  extends LanguagePackActivity {

    /**
     * These are static so the entry points can pass state to onCreate. The list is the caller's
     * own object, so addresses added or replaced here are seen by the caller.
     */
    private static ArrayList<Morada> moradas;
    private MoradasAdapter adapter;
    private TextView empty;
    private static VIEW_MODE mode;
    private static OnMoradaSelect mListener;

    public static void editarMoradas(Context _context, ArrayList<Morada> _moradas)
    {
        moradas = _moradas;
        mode = VIEW_MODE.modeEdit;
        _context.startActivity(new Intent(_context, GerirMoradas.class));
    }

    public static void selectMorada(Context _context,ArrayList<Morada> _moradas, OnMoradaSelect _listener)
    {
        moradas = _moradas;
        mode = VIEW_MODE.modeSelect;
        mListener = _listener;
        _context.startActivity(new Intent(_context, GerirMoradas.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerir_moradas);
        setTitle(R.string.other_addresses);

        // Without an earlier entry-point call, the list starts empty and is shared with no caller.
        if (moradas == null)
            moradas = new ArrayList<>();

        ListView moradasListView = (ListView)findViewById(R.id.lvMoradas);
        // Modal multiple choice turns on the long-press selection handled by the listener below.
        // Select mode uses single choice, where that listener never runs.
        if (mode == VIEW_MODE.modeEdit)
            moradasListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        else
            moradasListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        adapter = new MoradasAdapter(GerirMoradas.this, moradas);
        moradasListView.setAdapter(adapter);

        moradasListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // Here you can do something when items are selected/de-selected,
                // such as update the title in the CAB
                adapter.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Respond to clicks on the actions in the CAB
                switch (item.getItemId()) {
                    case R.id.menu_items_delete:
                        // Remove the checked rows, close the action bar, then show the empty label
                        // if nothing is left.
                        adapter.deleteSelected();
                        mode.finish(); // Action picked, so close the CAB
                        toggleEmptyVisibility();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.moradas_context_menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // This runs whenever the action bar closes, including after a delete, so no
                // selection carries over into the next one.
                adapter.deselectAll();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Here you can perform updates to the CAB due to
                // an invalidate() request
                return false;
            }
        });

        moradasListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Transport is allowed only while no address has type 1. An address that already
                // has type 1 still sees that type in EditMorada, because the entry is hidden only
                // for new or type-0 addresses. The edited address replaces the one at the tapped
                // position.
                if (mode == VIEW_MODE.modeEdit)
                    EditMorada.editMorada(GerirMoradas.this, moradas.get(position), !transportAddressExists(), new EditMorada.OnMoradaEdited() {
                        @Override
                        public void onMoradaEdited(Morada morada) {
                            moradas.set(position, morada);
                            adapter.notifyDataSetChanged();
                            toggleEmptyVisibility();
                        }
                    });
                else if (mListener != null) {
                    // In select mode a tap with no callback does nothing. Otherwise the callback
                    // is used once and cleared, and the screen closes.
                    mListener.onMoradaSelected(moradas.get(position));
                    mListener = null;
                    finish();
                }
            }
        });

        empty = (TextView)findViewById(R.id.moradas_empty);
        toggleEmptyVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (mode == VIEW_MODE.modeEdit) {
            // Returning false in select mode shows no options menu, so new addresses can be added
            // only in edit mode.
            getMenuInflater().inflate(R.menu.moradas_menu, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.menu_item_add:

                // A null address makes EditMorada create a new one, which is added to the end of
                // the list on save.
                EditMorada.editMorada(GerirMoradas.this, null, !transportAddressExists(), new EditMorada.OnMoradaEdited() {
                    @Override
                    public void onMoradaEdited(Morada morada) {
                        moradas.add(morada);
                        adapter.notifyDataSetChanged();
                        toggleEmptyVisibility();
                    }
                });

                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Linear scan that stops at the first address of type 1; an empty list gives false.
     */
    private boolean transportAddressExists()
    {
        boolean ret = false;
        for (Morada m : moradas)
            if (m.getTipo() == 1) {
                ret = true;
                break;
            }
        return ret;
    }

    private void toggleEmptyVisibility()
    {
        if (moradas.size() == 0)
            empty.setVisibility(View.VISIBLE);
        else
            empty.setVisibility(View.GONE);
    }

    private enum VIEW_MODE
    {
        modeEdit, modeSelect
    }

    public interface OnMoradaSelect {
        void onMoradaSelected(Morada morada);
    }

}
