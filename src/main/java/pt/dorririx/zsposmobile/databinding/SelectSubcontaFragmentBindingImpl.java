/*
 * Builds the select_subconta_fragment binding by having mapBindings place the views into seven
 * slots, then casting each slot into a parent field. The root card occupies slot 0 and also serves
 * as the rootLayoutItemSubconta field. The layout binds no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear the single flag in mDirtyFlags.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.dorririx.zsposmobile.R;

public class SelectSubcontaFragmentBindingImpl extends SelectSubcontaFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 1 to 6 and slot 0 is kept for the root, which gives the count of 7 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.constraint_layout_subcontas, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.titleSubconta, 3);
        sViewsWithIds.put(R.id.gridSubcontas, 4);
        sViewsWithIds.put(R.id.subcontasLoading, 5);
        sViewsWithIds.put(R.id.textViewSubcontasLoading, 6);
    }

    public SelectSubcontaFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SelectSubcontaFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes straight into rootLayoutItemSubconta, so unlike the cliente binding this
        // class keeps no separate root field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root card's tag through the parent's field, then setRootTag attaches this
        // binding to the root.
        this.rootLayoutItemSubconta.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough for the single dirty flag. The lock keeps the write from
                // interleaving with executeBindings.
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
            // Only clears the flag, because the layout has no expressions to apply.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts all ones, but the constructor's invalidateAll sets it to 1 before the binding is
     * used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
