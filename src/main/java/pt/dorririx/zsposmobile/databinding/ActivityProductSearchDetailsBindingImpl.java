/*
 * Concrete binding for the product search details layout. The constructor maps the inflated tree
 * into a fourteen-slot array, casts each slot into the parent's fields, and registers the included
 * card-loader binding as observed field 0. Rebinding state lives in mDirtyFlags, guarded by
 * synchronized blocks, and invalidateAll and changes in the included binding set its bits.
 * hasPendingBindings reads those bits together with the included binding's state, and
 * executeBindings clears them and rebinds the included binding. The layout has no variables, so
 * this binding binds nothing of its own.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityProductSearchDetailsBindingImpl extends ActivityProductSearchDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The fourteen slots match the count given to mapBindings below; slot 0 is the root, which
        // includes include_card_loader into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {pt.dorririx.zsposmobile.R.layout.include_card_loader});
        // Maps each view id to a slot from 2 to 13, so mapBindings puts every view with an id at a
        // fixed index that the constructor casts from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.appbar, 2);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.toolbar, 3);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.topCardView, 4);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.productCode, 5);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.descricaoProduto, 6);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.nomeCompletoProduto, 7);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.codCaracteristica, 8);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.nomeCarateristica, 9);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.searchTextInputLayout, 10);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.searchView, 11);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.productSearchRecycler, 12);
        sViewsWithIds.put(pt.dorririx.zsposmobile.R.id.noDataTV, 13);
    }

    public ActivityProductSearchDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityProductSearchDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        // Registers included as local field 0, which routes its change notifications to case 0 of
        // onFieldChange.
        setContainedBinding(this.included);
        // Any tag on the root view is cleared first. setRootTag then stores this binding on the
        // root so it can be retrieved from that view later.
        this.rootSearchDetails.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 1 alone is enough to make hasPendingBindings
                // return true and to trigger executeBindings.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so one call refreshes both.
        included.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (included.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        included.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncluded((pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded(pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding Included, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets flag 0x1 and reports the change; any other id returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before binding, so a change that arrives during executeBindingsOn
            // sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(included);
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll overwrites this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included
        flag 1 (0x2L): null
    flag mapping end*/
}
