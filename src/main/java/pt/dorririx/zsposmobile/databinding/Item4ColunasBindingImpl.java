/*
 * Wraps a list row whose LinearLayout root holds four TextViews, and passes them to the base class
 * fields. The public constructor maps the four ids into a five-slot array, and the private one
 * casts the views, tags the root and schedules the first pass through invalidateAll. mDirtyFlags,
 * read and written under the object's lock, is the only shared state: invalidateAll sets it to 1,
 * hasPendingBindings tests it, and executeBindings clears it without changing the views.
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
 * Binding for the default variant of item_4_colunas; it maps the views by id and binds no variables.
 */
public class Item4ColunasBindingImpl extends Item4ColunasBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_coluna1, 1);
        sViewsWithIds.put(R.id.tv_coluna2, 2);
        sViewsWithIds.put(R.id.tv_coluna3, 3);
        sViewsWithIds.put(R.id.tvColuna4, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public Item4ColunasBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root and 1 to 4 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private Item4ColunasBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The four casts follow the index order, and
        // a view that is not a TextView throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's plain tag, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag moves from all ones to 1, and a rebind is requested so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings has cleared the flag set in the constructor or by invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps no value and returns true for every id, whatever the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, so no change can cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass has no expressions to evaluate, so it only clears the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
