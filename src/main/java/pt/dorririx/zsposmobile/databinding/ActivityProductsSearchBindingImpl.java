/*
 * Fills the inherited view fields of activity_products_search from a slot array built by
 * mapBindings and keeps the nested card loader binding in step with this one. Slot 0 holds the
 * root, slot 1 the included layout and slots 2 to 10 the views with ids. Rebind state lives in
 * mDirtyFlags: invalidateAll and changes reported by the included binding set bits, and
 * hasPendingBindings reads them together with the included binding's state. executeBindings clears
 * the flags and runs the included binding's pending work.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import pt.dorririx.zsposmobile.R;

public class ActivityProductsSearchBindingImpl extends ActivityProductsSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eleven slots in all; index 0 gets one include named include_card_loader,
        // stored in slot 1 and inflated from R.layout.include_card_loader.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {R.layout.include_card_loader});
        // Maps each view id to its slot; mapBindings puts the matching view at that index, e.g.
        // the recycler at 9 and noDataTV at 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.topCardView, 4);
        sViewsWithIds.put(R.id.searchTextInputLayout, 5);
        sViewsWithIds.put(R.id.searchView, 6);
        sViewsWithIds.put(R.id.buttonConsulta, 7);
        sViewsWithIds.put(R.id.buttonScanBarCode, 8);
        sViewsWithIds.put(R.id.productSearchRecycler, 9);
        sViewsWithIds.put(R.id.noDataTV, 10);
    }

    public ActivityProductsSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityProductsSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single observed field, the included
        // binding, which onFieldChange handles as local field 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        // Registers the included binding as a contained child so its change notifications reach
        // onFieldChange with local field id 0.
        setContainedBinding(this.included);
        this.rootProductSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with bit 0x2 alone; onChangeIncluded can add
                // 0x1, giving 0x3 before the next executeBindings.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the included binding counts as pending here even when this binding's own
        // flags are zero.
        if (included.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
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
            case 0: {
                synchronized(this) {
                        // Only field id 0 of the included binding marks this binding dirty; any
                        // other field id returns false and leaves the flags alone.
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
            mDirtyFlags = 0;
        }
        // Flags are cleared under the lock before the included binding runs, so a change reported
        // during that run sets a fresh bit that stays pending.
        executeBindingsOn(included);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included
        flag 1 (0x2L): null
    flag mapping end*/
}
