/*
 * Builds the sw600dp-land binding of conta_corrente_liquidar_fragment. It maps ten id'd views into
 * array slots and passes every one of them to the base constructor, so all ten base fields are
 * non-null in this variant. The slot numbers in sViewsWithIds must match the indices read in the
 * private constructor. No variables are bound; the dirty flag only tracks whether a rebind is
 * pending.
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
 * Binding for the sw600dp-land variant of conta_corrente_liquidar_fragment; it maps the views by id and binds no variables.
 */
public class ContaCorrenteLiquidarFragmentBindingSw600dpLandImpl extends ContaCorrenteLiquidarFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are tracked.
        sIncludes = null;
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLiquidarP, 1);
        sViewsWithIds.put(R.id.docsALiquidar, 2);
        sViewsWithIds.put(R.id.btnLiquidaTodos, 3);
        sViewsWithIds.put(R.id.btnLiquidaValor, 4);
        sViewsWithIds.put(R.id.hreportItemDeve, 5);
        sViewsWithIds.put(R.id.hdividerDeve, 6);
        sViewsWithIds.put(R.id.recyclerDocs, 7);
        sViewsWithIds.put(R.id.reportTotalValue, 8);
        sViewsWithIds.put(R.id.dividerDeve, 9);
        sViewsWithIds.put(R.id.reportTotalDeve, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContaCorrenteLiquidarFragmentBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids above. Adding an id with a higher index needs a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContaCorrenteLiquidarFragmentBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // toolbarLiquidarP is slot 1 but the last argument. hdividerDeve (slot 6) and
        // hreportItemDeve (slot 5) fill the two positions the default variant leaves null.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag the layout left on the root. setRootTag then stores this binding on that
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the one dirty flag and requests a rebind, so a first pass always follows
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending from construction until executeBindings clears the flag, and again after
        // each invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id and value are ignored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag under the shared lock. The views are left untouched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
