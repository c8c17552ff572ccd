/*
 * Binds the list row of a document sent to the tax authority to its views. Each of the 14 listed
 * ids gets a fixed slot, 1 to 14, and slot 0 is the root layout. The constructor casts each slot
 * into the matching field of the superclass. There are no includes, variables or observed fields,
 * so the single dirty bit only tells whether a pass is pending. executeBindings just clears that
 * bit and writes nothing to the views.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Binding for the default variant of list_item_at_doc; it maps the views by id and binds no variables.
 */
public class ListItemAtDocBindingImpl extends ListItemAtDocBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, only the root and the ids below take slots.
        sIncludes = null;
        // Each number is the slot the constructor casts back, so a change here needs the matching
        // change in the cast list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cbSelect, 1);
        sViewsWithIds.put(R.id.ivATStatus, 2);
        sViewsWithIds.put(R.id.ivCloudStatus, 3);
        sViewsWithIds.put(R.id.tv1, 4);
        sViewsWithIds.put(R.id.tv2, 5);
        sViewsWithIds.put(R.id.tv3, 6);
        sViewsWithIds.put(R.id.tv4, 7);
        sViewsWithIds.put(R.id.tvATStatus, 8);
        sViewsWithIds.put(R.id.tvClient, 9);
        sViewsWithIds.put(R.id.tvCloudSyncStatus, 10);
        sViewsWithIds.put(R.id.tvDateTime, 11);
        sViewsWithIds.put(R.id.tvDoc, 12);
        sViewsWithIds.put(R.id.tvTotal, 13);
        sViewsWithIds.put(R.id.view2, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemAtDocBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root plus the 14 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ListItemAtDocBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange is never given a field to handle.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            );
        // Slot 0 has no id entry and is the layout root, cast to LinearLayout; a different root
        // type in the layout fails here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, marking that a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
