/*
 * Binds the wide landscape variant of the current-account screen to its views. The static tables
 * give each view id, and the included loader card, a fixed slot in an 11-entry array. The
 * constructor casts those slots into the superclass's view fields and adopts the loader card's
 * binding as a child. No variables exist, so the dirty-flag word only records a pending full pass
 * (0x2) or a change reported by the child (0x1). executeBindings clears that word and runs the
 * child's pending bindings.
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

/**
 * Binding for the sw600dp-land variant of activity_conta_corrente; it maps the views by id and binds no variables.
 */
public class ActivityContaCorrenteBindingSw600dpLandImpl extends ActivityContaCorrenteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: slot 0 is the root, slot 1 holds the include_card_loader binding, and
        // slots 2 to 10 hold the views listed below; the include is declared on the root, index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {R.layout.include_card_loader});
        // Each number is the slot the constructor casts back, so changing one here means changing
        // the matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.materialToolbar, 2);
        sViewsWithIds.put(R.id.spinnerToolbar, 3);
        sViewsWithIds.put(R.id.clienteNomeValue, 4);
        sViewsWithIds.put(R.id.clienteNIFValue, 5);
        sViewsWithIds.put(R.id.btnContaGlobal, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
        sViewsWithIds.put(R.id.btnPrint, 8);
        sViewsWithIds.put(R.id.btnCancel, 9);
        sViewsWithIds.put(R.id.btnOK, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityContaCorrenteBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityContaCorrenteBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 1, is the count of observed local fields: the included binding is
        // field 0, as onFieldChange expects. The casts follow the superclass's parameter order,
        // not slot order; btnCancel (slot 9) comes first.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) bindings[1]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Making the include a contained binding links it to this one, so its changes come back
        // through onFieldChange.
        setContainedBinding(this.included);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's own tag is cleared first, so setRootTag leaves this binding as the root's
        // only tag.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the include bit is dropped because the next line
                // invalidates the include itself.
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
        // The child's pending work counts as well, so a false answer covers both bindings.
        if (included.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so its observers follow the same lifecycle.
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
            // Field id 0 means the included binding changed as a whole: bit 0x1 is set, and
            // returning true asks for a rebind.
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
            // The flags are cleared before the include runs, so a change raised during that pass
            // marks the binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(included);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included
        flag 1 (0x2L): null
    flag mapping end*/
}
